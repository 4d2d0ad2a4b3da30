/*
 * Shows the signed-in user's diamond balance and handles the exchange and withdraw buttons, with
 * the presenter fetching data and calling back into this activity through IncomeView. Each click
 * goes out to the presenter and comes back as handleButtonClick, so both button paths run here.
 * The balance is reloaded on every resume, so it refreshes after the user returns from the
 * exchange or withdraw screens. Withdrawal first reloads the user through the presenter, then
 * openWithdraw runs the eligibility chain in checkWithdrawEligible, which other screens can also
 * call because it is static.
 */
package com.minevo.doudou.ui.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.minevo.doudou.ui.income.presenter.IncomePresenter;
import com.minevo.doudou.ui.income.view.IncomeView;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.withdraw.WithdrawActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.ClickUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;

import java.util.Locale;

/**
 * @Description: 我的收益
 */
@PresenterBinding(value = IncomePresenter.class)
public class MyIncomeActivity extends BaseMvpActivity<IncomeView, IncomePresenter>
        implements View.OnClickListener, IncomeView {

    @BindView(R.id.tv_my_income_diamond_balance)
    TextView diamondBalanceTextView;
    @BindView(R.id.btn_my_income_exchange_gold)
    SuperTextView exchangeGoldButton;
    @BindView(R.id.btn_my_income_withdraw)
    SuperTextView withdrawButton;

    @BindString(R.string.my_income)
    String titleContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // ButterKnife.bind must follow setContentView, because the generated binding looks up the
        // three views in the inflated layout and fails if any is absent; titleContent is also
        // filled here, so initTitleBar can only use it afterwards.
        ButterKnife.bind(this);
        initTitleBar(titleContent);

        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate makes the balance reflect changes made on
        // screens started from here.
        getMvpPresenter().loadWalletInfo();
    }

    private void bindClickListeners() {
        diamondBalanceTextView.setOnClickListener(this);
        exchangeGoldButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        getMvpPresenter().handleClick(id);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        Log.i("MyIncomeActivity", "setupUserWalletBalance: " + walletInfo);
        // The balance is formatted with two decimals in the device locale, e.g. 12.5 shows as
        // 12.50, and some locales print a comma as the decimal separator.
        diamondBalanceTextView
                .setText(String.format(Locale.getDefault(), "%.2f", walletInfo.diamondNum));
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
        // The presenter calls this when the wallet result is null, so the balance is reset to 0 as
        // well as the message being shown.
        diamondBalanceTextView.setText("0");
    }


    @Override
    public void handleButtonClick(int viewId) {
        // The balance text also routes here through onClick but matches no case, so tapping it
        // does nothing.
        switch (viewId) {
            case R.id.btn_my_income_exchange_gold:
                // Phone binding is checked before the payment password, so a user missing both is
                // sent to bind the phone first, and the next tap reaches the password check.
                if (!UserModel.get().getCacheLoginUserInfo().isBindPhone()) {
                    startActivity(new Intent(this, BinderPhoneActivity.class));
                    return;
                }
                if (!UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
                    ModifyPwdActivity.start(this, 3);//绑定支付密码
                    return;
                }
                StatUtil.onEvent("my_coin_exchange_click", "我的金币_兑换金币");
                startActivity(new Intent(this, ExchangeGoldActivity.class));
                break;
            case R.id.btn_my_income_withdraw:
                // Taps within 1000 ms of the previous one are dropped, so a double tap does not
                // start two user reloads and two withdraw screens.
                if (ClickUtils.isFastClick(1000L)) {
                    return;
                }
                StatUtil.onEvent("my_gift_account_withdraw_click", "我的收益_提现按钮");
                // The withdraw screen is not opened here; the presenter calls openWithdraw once
                // the user reload succeeds, and shows a toast instead if it fails.
                getMvpPresenter().loadUserInfo();
                break;
        }
    }

    @Override
    public void openWithdraw() {
        if (checkWithdrawEligible(this)) {
            startActivity(new Intent(this, WithdrawActivity.class));
        }
    }

    private static void showAuditingDialog(BaseActivity context) {
        context.getDialogManager().showOkDialog("", "资格申请已提交，官方将尽快审核，请耐心等待", true, null);
    }

    /**
     * 检查提现的资格,生成检查页面直接跳转.
     */
    public static boolean checkWithdrawEligible(BaseActivity activity) {
        // Checks run in a fixed order, and the first failing one opens its own screen or message
        // and returns false: no cached user, phone not bound, payment password not set, real-name
        // certification (only when the init config requires it), and finally the agreement state.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            ToastUtils.show("登录状态异常,请重新登录再试!");
            return false;
        }
        if (!userInfo.isBindPhone()) {
            BinderPhoneActivity.start(activity, true);
            return false;
        }
        if (!userInfo.isBindPaymentPwd()) {
            ModifyPwdActivity.start(activity, 2, true);//先设置支付密码
            return false;
        }
        if (InitialModel.get().getCacheInitInfo().isCertify() && !userInfo.isCertified()) {
            CommonWebViewActivity.startWithIncomeFlag(activity, UriProvider.getMengshengRealNamePage(), true);
            return false;
        }
        //自动检查协议签署
        switch (userInfo.getWithdrawPrtl()) {
            case 0:
                WithdrawAgreementActivity.Companion.start(activity);
                return false;
            case 1:
                showAuditingDialog(activity);
                return false;
            case 2:
                return true;
        }
        return true;
    }

}
