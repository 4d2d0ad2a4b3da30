/*
 * Top-up screen. It shows the gold balance and a three-column grid of charge packages, then offers
 * WeChat or Alipay for the chosen one. ChargePresenter supplies the data through the ChargeView
 * callbacks here. selectedCharge and payChannel hold the state that the pay buttons read. Wallet
 * events arrive through EventBus between onCreate and onDestroy.
 */
package com.minevo.doudou.ui.pay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.pay.CDKEYChargeActivity;
import com.minevo.doudou.ui.pay.adapter.ChargeAdapter;
import com.minevo.doudou.ui.pay.presenter.ChargePresenter;
import com.minevo.doudou.ui.pay.view.ChargeView;
import com.minevo.doudou.ui.setting.ModifyPwdActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_library.widget.OperationItem;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.PaymentActivity;
import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.pay.bean.PaymentResult;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.bean.WxPayType;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.NetworkUtil;
import com.minevo.xchat_android_library.base.annotation.PresenterBinding;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(value = ChargePresenter.class)
public class ChargeActivity extends BaseMvpActivity<ChargeView, ChargePresenter>
        implements ChargeView {

    public static void start(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_gold)
    TextView mTv_gold;
    @BindView(com.minevo.doudou.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_go_pay)
    TextView mTvGoPay;
    @BindString(R.string.charge)
    String activityTitle;

    private ChargeBean selectedCharge;
    private ChargeAdapter adapter;

    /**
     * WeChat channel passed to PaymentActivity; it stays "wx_mini" unless the pay-type lookup in
     * loadData reports the app type.
     */
    private String payChannel = "wx_mini";

    private final int modifyPwdRequestCode = 200;
    private boolean pwdModified;

    @SuppressLint("StringFormatMatches")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onWalletInfoUpdate only receives
        // events while the activity is alive.
        EventBus.getDefault().register(this);
        initTitleBar(activityTitle);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance every time the screen returns to the front, for example after a
        // payment screen closes.
        getMvpPresenter().refreshWalletInfo();
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new ChargeAdapter(context);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            onChargeItemClick(baseQuickAdapter, view, i);
        });

        mTvGoPay.setOnClickListener(v -> {
                onGoPayClick(v);
        });

        mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        // Title-bar action that opens the redeem-code screen.
        mTitleBar.addAction(new TitleBar.TextAction("兑换码") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(context, CDKEYChargeActivity.class));
            }
        });
    }

    /**
     * Marks only the tapped package as selected and stores it in selectedCharge. Tapping position
     * 2 in a list of 6 sets index 2 to true and the other five to false, then the grid redraws. An
     * empty list leaves the selection unchanged.
     */
    private void onChargeItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<ChargeBean> list = adapter.getData();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        selectedCharge = list.get(position);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).isSelected = position == i;
        }
        adapter.notifyDataSetChanged();
    }

    private void onGoPayClick(View v) {
        getMvpPresenter().onPayClick();
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        // When offline, the error state is shown, the grid is hidden and neither request is made.
        if (!NetworkUtil.isNetAvailable(this)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        showLoading();
        getMvpPresenter().getChargeList();
        // Separate lookup of the WeChat pay type; a failure is only logged, so payChannel keeps
        // its current value.
        PayModel.get().getWxpayType()
                .subscribe(wxPayType -> {
                    onWxPayTypeLoaded(wxPayType);
                }, throwable -> {
                    Log.e("ChargeActivity", "getWxpayType failed", throwable);
                });
    }

    private void onWxPayTypeLoaded(WxPayType wxPayType) throws Exception {
        // The match ignores case, so "APP" or "app" selects "wx"; any other value, including null,
        // selects "wx_mini".
        payChannel = "APP".equalsIgnoreCase(wxPayType.getWxPayType())
                ? "wx"
                : "wx_mini";
    }

    @Override
    public void onReloadDate() {
        loadData();
        getMvpPresenter().refreshWalletInfo();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }


    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        Log.i("ChargeActivity", "setupUserWalletBalance: " + walletInfo.goldNum);
        // Two decimals in the device locale: 12.5 becomes "12.50", or "12,50" where a comma is the
        // decimal mark.
        mTv_gold.setText(String.format(Locale.getDefault(), "%.2f", Double.valueOf(walletInfo.goldNum)));
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void showChargeList(List<ChargeBean> list) {
        // A null or empty list shows the no-data state and leaves the adapter contents and the
        // selection unchanged.
        if (list == null || list.size() <= 0) {
            showNoData();
            return;
        }
        // 默认选中金额为 48 的档位
        for (int i = 0; i < list.size(); i++) {
            ChargeBean bean = list.get(i);
            // Only packages priced 48 start selected. If several match, the last one becomes
            // selectedCharge; if none match, selectedCharge keeps its earlier value, which is null
            // on first load.
            bean.isSelected = (bean.getMoney() == 48);
            if (48 == (bean.getMoney())) {
                selectedCharge = bean;
            }
        }
        adapter.setNewData(list);
        mRecyclerView.setVisibility(View.VISIBLE);
        hideStatus();
    }

    @Override
    public void showLoadError(String msg) {
        toast(msg);
        showReload();
    }

    @Override
    public void showPayOptions() {
        // With nothing selected (no 48 package and no tap yet), the pay sheet is not shown.
        if (selectedCharge == null) return;
        OperationItem payWechatButton = new OperationItem(
                getString(R.string.charge_webchat), this::payWithWechat);
        OperationItem payAlipayButton = new OperationItem(
                getString(R.string.charge_alipay), this::payWithAlipay);
        List<OperationItem> buttonList = new ArrayList<>();
        buttonList.add(payWechatButton);
        buttonList.add(payAlipayButton);
        getDialogManager().showCommonPopupDialog(buttonList, getString(R.string.cancel), false);
    }

    private void payWithWechat() {
        // WeChat uses the channel chosen in onWxPayTypeLoaded.
        PaymentActivity.start(this, payChannel, String.valueOf(selectedCharge.chargeProdId));
    }

    private void payWithAlipay() {
        // Alipay always uses the fixed "alipay" channel.
        PaymentActivity.start(this, "alipay", String.valueOf(selectedCharge.chargeProdId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with a non-null extras bundle is read for a PaymentResult;
        // resultCode is not checked on this branch.
        if (requestCode == 1000
                && data != null
                && data.getExtras() != null) {
            PaymentResult payResult = data.getParcelableExtra("key_pay_result");
            if (payResult != null) {
                // 未实名认证，提示去认证
                if (Objects.equals(payResult.getCode(), String.valueOf(10108))) {
                    // The OK button opens the real-name page from UriProvider; any other code just
                    // toasts the result's message.
                    getDialogManager().showOkDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new CommonDialog.DialogCallback() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.startWithUrl(ChargeActivity.this, UriProvider.getMengshengRealNamePage());
                        }
                    });
                } else {
                    toast(payResult.getMsg());
                }
            }
        }
        if (requestCode == modifyPwdRequestCode && resultCode == RESULT_OK) {
            pwdModified = true;
            // Sets pwdModified, then opens ModifyPwdActivity with argument 3.
            ModifyPwdActivity.start(this, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent walletInfoEvent) {
        // Ignores the event's contents and reads the current wallet from PayModel; a null wallet
        // leaves the text as it was. Unlike showWalletInfo, the raw value goes through the
        // charge_gold string resource without decimal formatting.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            mTv_gold.setText(getString(R.string.charge_gold, String.valueOf(walletInfo.getGoldNum())));
        }
    }
}
