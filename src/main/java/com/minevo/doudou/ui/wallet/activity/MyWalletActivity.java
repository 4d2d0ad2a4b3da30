/*
 * Shows the user's wallet balance and sends taps on the wallet screen to the charge, income, bills
 * and give-gold screens. onCreate binds views and strings through ButterKnife, builds the title
 * bar and points every clickable view at this activity. onResume asks MyWalletPresenter to reload
 * the wallet, and the presenter answers through showWalletInfo or showToast. Each click goes to
 * the presenter as a view id and comes back through onViewIdClick, where the id picks the target
 * screen.
 */
package com.minevo.doudou.ui.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.bills.activities.TotalBillsActivity;
import com.minevo.doudou.ui.income.activity.MyIncomeActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.pay.activity.GiveGoldActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.wallet.presenter.MyWalletPresenter;
import com.minevo.doudou.ui.wallet.view.MyWalletView;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;

import java.util.Locale;

/**
 * 文件描述：我的钱包
 *
 */
@PresenterBinding(MyWalletPresenter.class)
public class MyWalletActivity extends BaseMvpActivity<MyWalletView, MyWalletPresenter>
        implements View.OnClickListener, MyWalletView {

    // ui
    @BindView(R.id.tv_wallet_gold_num)
    TextView goldNumTextView;
    @BindView(R.id.tv_wanna_charge)
    TextView wannaChargeButton;
    @BindView(R.id.rl_my_wallet_earnings)
    RelativeLayout earningsLayout;
    @BindView(R.id.rl_give_gold)
    RelativeLayout rlGiveGold;

    @BindString(R.string.my_wallet)
    String titleBarContent;
    @BindString(R.string.bill_title)
    String billTitle;

    /**
     * Set by initTitleBar from the layout, which also adds the bills action to it.
     */
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because titleBarContent and billTitle are only filled
        // by the binding.
        initTitleBar(titleBarContent);
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just on creation, so the balance is requested again each time
        // the screen comes back to the front.
        getMvpPresenter().loadWalletInfo();
    }

    @Override
    public void initTitleBar(String content) {
        this.titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            this.titleBar.setTitle(content);
            this.titleBar.setImmersive(false);
            this.titleBar.setTitleColor(getResources().getColor(R.color.back_font));
            this.titleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            // The back arrow only finishes the activity.
            this.titleBar.setLeftClickListener(v -> this.onBackClick(v));
        }
        this.titleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        // The text action labelled billTitle opens TotalBillsActivity.
        this.titleBar.addAction(new TitleBar.TextAction(billTitle) {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(MyWalletActivity.this,TotalBillsActivity.class));
            }
        });


    }

    private void onBackClick(View view) {
        finish();
    }


    private void bindClickListeners() {
        // goldNumTextView is dispatched too, but its id matches no case in onViewIdClick, so
        // tapping it does nothing.
        goldNumTextView.setOnClickListener(this);
        wannaChargeButton.setOnClickListener(this);
        earningsLayout.setOnClickListener(this);
        rlGiveGold.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //分发点击事件
        getMvpPresenter().dispatchViewClick(v.getId());
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Formats goldNum with two decimals in the device locale. For example, 12.5 becomes
        // "12.50", or "12,50" where the locale uses a decimal comma.
        goldNumTextView.setText(String.format(Locale.getDefault(),
                "%.2f", walletInfo.goldNum));
    }


    @Override
    public void showToast(String msg) {
        toast(msg);
        // Besides showing the message, resets the balance text to "0".
        goldNumTextView.setText("0");
    }

    @Override
    public void onViewIdClick(int viewId) {

        // Ids that are not listed fall to default and are ignored.
        switch (viewId) {
            case R.id.tv_wanna_charge:
                ChargeActivity.start(context);
                break;
            case R.id.rl_my_wallet_earnings:
                startActivity(new Intent(this, MyIncomeActivity.class));
                break;
            case R.id.rl_give_gold:
                // The give-gold flow checks the cached login user in a fixed order. A user with no
                // bound phone opens phone binding. A phone but no payment password opens
                // ModifyPwdActivity with argument 2. Only a user with both reaches
                // GiveGoldActivity. With no cached user the tap does nothing.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo != null) {
                    if (!userInfo.isBindPhone()) {//未绑定手机号，则跳到绑定手机号界面
                        startActivity(new Intent(this, BinderPhoneActivity.class));
                    } else if (!userInfo.isBindPaymentPwd()) {//已绑定手机号但未设置支付密码，则跳到修改密码界面设置支付密码
                        ModifyPwdActivity.start(this, 2);
                    } else {//都绑定了则跳转到赠送钻石界面
                        startActivity(new Intent(this, GiveGoldActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

}
