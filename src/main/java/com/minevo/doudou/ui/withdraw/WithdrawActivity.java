/*
 * Withdrawal screen: it loads the user's diamond balance and bound account, lists cash products,
 * and lets the user pick one and withdraw. withdrawInfo and selectedExchanger are the shared
 * state. Every load result or selection flows into updateWithdrawButtons, which shows the enabled
 * or disabled withdraw button from the balance and the chosen product's price. Tapping the bind
 * area opens BinderAlipayActivity with the current withdrawInfo. The RefreshInfo event that screen
 * posts after binding reloads user info through EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.minevo.doudou.ui.withdraw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.wallet.adapter.WithdrawJewelAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.password.PassWordDialogFragment;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.pay.bean.NotRealNameYetException;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.ExchangerInfo;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrwaListInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseActivity {

    private TitleBar titleBar;


    private TextView diamondNumView;
    private FrameLayout bindLayout;
    private RelativeLayout boundLayout;

    private TextView alipayAccountView;
    private TextView alipayNameView;

    private RecyclerView recyclerView;

    private SuperTextView withdrawButton;
    private SuperTextView withdrawUnavailableButton;

    private WithdrawJewelAdapter jewelAdapter;

    /**
     * Starts as an empty object rather than null so updateWithdrawButtons and onWithdrawClick can
     * read it before the first load returns; showWithdrawInfo replaces it.
     */
    private WithdrawInfo withdrawInfo = new WithdrawInfo();

    /**
     * Null until the user taps a list item; requestWithdraw sends its cashProdId.
     */
    public WithdrwaListInfo selectedExchanger;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initTitleBar(getString(R.string.withdraw));
        initViews();
        bindClicks();
        setupList();
        EventBus.getDefault().register(this);
    }

    /**
     * 提现金额列表
     */
    private void setupList(){
        // The list and both requests are set up together. The two loads run independently, and
        // either may finish first.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        jewelAdapter = new WithdrawJewelAdapter();
        jewelAdapter.setOnItemClickListener(this::onItemSelected);
        recyclerView.setAdapter(jewelAdapter);
        loadWithdrawUserInfo();
        loadWithdrawList();
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {

        List<WithdrwaListInfo> data = jewelAdapter.getData();
        // Tapping before any data has loaded does nothing.
        if (CollectionUtils.isEmpty(data)) return;
        int count = data.size();
        // Clears every other item's flag so at most one is selected, then redraws the whole list.
        for (int i = 0; i < count; i++) {
            data.get(i).isSelected = (position == i);
        }
        jewelAdapter.notifyDataSetChanged();

        selectedExchanger = data.get(position);

        // The click listener is attached only when a product is chosen and a phone is bound;
        // before that the withdraw button has no handler.
        if (updateWithdrawButtons()) {
            withdrawButton.setOnClickListener(this::onWithdrawClick);
        }
    }

    private void onWithdrawClick(View view) {

        // The literal string "null" counts as unbound, the same test showWithdrawInfo uses.
        if (withdrawInfo == null || TextUtils.isEmpty(withdrawInfo.alipayAccount) || withdrawInfo.alipayAccount.equals("null")) {
            toast("请先绑定支付宝帐号");
            return;
        }
        // selectedExchanger is non-null here because this handler is only installed after a
        // selection.
        getDialogManager().showCallbackDialog("您将要提现" + selectedExchanger.getCashProdName(), true,
                new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        if (selectedExchanger != null) {
                            PassWordDialogFragment passWordDialogFragment = PassWordDialogFragment.newInstance(0L);
                            passWordDialogFragment.show(getSupportFragmentManager(), "PassWordFragment");
                        } else {
                            toast("提现失败");
                        }
                    }
                }
        );
    }

    @SuppressLint("CheckResult")
    public void requestWithdraw(String password) {
        // The password goes through DESAndBase64 before sending, alongside the current uid and the
        // product id.
        WithdrawModel.get().requestExchange(AuthModel.get().getCurrentUid(), selectedExchanger.cashProdId,DESAndBase64(password))
                .compose(bindToLifecycle())
                .subscribe(this::onExchangeResult);
    }

    private void onExchangeResult(ExchangerInfo exchangerInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            onExchangeSuccess(exchangerInfo);
        } else {
            // A missing real-name check gets a dialog whose confirm opens the certification web
            // page. Any other error is logged and its message shown in a toast.
            if(throwable instanceof NotRealNameYetException){
                getDialogManager().showConfirmDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new CommonDialog.DialogCallback() {
                    @Override
                    public void onOk() {
                        CommonWebViewActivity.startWithUrl(WithdrawActivity.this, UriProvider.getMengshengRealNamePage());
                    }
                });
            }else{
                throwable.printStackTrace();
                toast(throwable.getMessage());
            }
        }
    }

    private void loadWithdrawUserInfo() {
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid())
                .compose(bindToLifecycle())
                .subscribe(this::onUserInfoResult);
    }

    /**
     * Errors only show a toast and leave the old info and views in place.
     */
    private void onUserInfoResult(WithdrawInfo withdrawInfo, Throwable throwable) throws Exception {
        if (throwable == null) {
            showWithdrawInfo(withdrawInfo);
        } else {
            toast(throwable.getMessage());
        }
    }

    public void showWithdrawInfo(WithdrawInfo withdrawInfo) {
        // A null result leaves the previous withdrawInfo and views unchanged.
        if (withdrawInfo == null) {
            return;
        }
        this.withdrawInfo = withdrawInfo;
        // Shows the bound panel with account and name when an account exists, otherwise the bind
        // prompt; either panel opens the bind screen.
        if (!TextUtils.isEmpty(withdrawInfo.alipayAccount) && !withdrawInfo.alipayAccount.equals("null")) {
            bindLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            alipayAccountView.setText(withdrawInfo.alipayAccount);
            alipayNameView.setText(withdrawInfo.alipayAccountName);
        } else {
            bindLayout.setVisibility(View.VISIBLE);
            boundLayout.setVisibility(View.GONE);
        }

        // Rechecks the buttons against the new balance, since a product may already be selected.
        updateWithdrawButtons();
        diamondNumView.setText(String.valueOf(withdrawInfo.diamondNum));
    }

    private void loadWithdrawList() {
        WithdrawModel.get().getWithdrawList()
                .compose(bindToLifecycle())
                .subscribe(this::onListResult);
    }

    /**
     * A failure keeps the adapter's current data and shows a fixed message.
     */
    private void onListResult(List<WithdrwaListInfo> list, Throwable throwable) throws Exception {
        if (throwable == null) {
            showWithdrawList(list);
        } else {
            toast("获取提现列表失败");
        }
    }

    public void showWithdrawList(List<WithdrwaListInfo> list) {
        // An empty or null list keeps whatever the adapter already holds.
        if (list != null && list.size() > 0) {
            jewelAdapter.setNewData(list);
        }
    }

    private void bindClicks() {

        // Both panels start BinderAlipayActivity with the same withdrawInfo extra, which its
        // fillAccountInfo reads to prefill the form.
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("withdrawInfo",withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        boundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("withdrawInfo",withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns false, without touching visibility, when no phone is bound or nothing is selected.
     * Otherwise the enabled button shows when the balance covers the product: a balance of 500
     * against a 1000-diamond product shows the unavailable button, and 1000 or more shows
     * withdrawButton.
     */
    private boolean updateWithdrawButtons() {
        if(withdrawInfo.isNotBoundPhone) {
            //未绑定手机
            return false;
        } else if(selectedExchanger != null) {
            if (withdrawInfo.diamondNum >= selectedExchanger.diamondNum) {
                withdrawUnavailableButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
            } else {
                withdrawUnavailableButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
            }
        }else{
            return false;
        }
        return true;
    }

    /**
     * Copies the new balance from the response into withdrawInfo and the label, then rechecks the
     * buttons so a product the user can no longer afford shows as unavailable. A null response
     * changes nothing.
     */
    public void onExchangeSuccess(ExchangerInfo response) {
        if(response == null) {
            return;
        }
        withdrawInfo.diamondNum = response.diamondNum;
        diamondNumView.setText(String.valueOf(response.diamondNum));
        toast("提现成功");
        updateWithdrawButtons();
    }

    private void initViews() {
        diamondNumView = (TextView) findViewById(R.id.tv_diamondNums);
        bindLayout = (FrameLayout) findViewById(R.id.rly_binder);
        boundLayout = (RelativeLayout)findViewById(R.id.rly_binder_succeed);
        alipayAccountView = (TextView)findViewById(R.id.tv_user_zhifubao);
        alipayNameView = (TextView)findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = (RecyclerView)findViewById(com.minevo.doudou.R.id.recyclerView);

        withdrawButton = (SuperTextView) findViewById(R.id.btn_withdraw);
        withdrawUnavailableButton = (SuperTextView) findViewById(R.id.btn_withdraw_un);
    }

    @Override
    public void initTitleBar(String title) {
        // Overrides the base title bar setup to add styling, a back arrow that finishes the
        // screen, and a rules action that opens WithdrawRuleActivity.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setTitle(title);
            titleBar.setImmersive(false);
            titleBar.setTitleColor(getResources().getColor(R.color.black));
            titleBar.setSubTitleColor(getResources().getColor(R.color.text_1A1A1A));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        titleBar.setActionTextColor(getResources().getColor(R.color.text_1A1A1A));
        titleBar.addAction(new TitleBar.TextAction("提现规则") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(getApplicationContext(), WithdrawRuleActivity.class));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo message) {

        // Only user info is reloaded; the product list and the current selection stay as they are.
        loadWithdrawUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this finished activity and delivering further
        // refresh events to it.
        EventBus.getDefault().unregister(this);
    }
}
