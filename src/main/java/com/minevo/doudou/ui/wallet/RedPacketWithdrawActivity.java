/*
 * Runs the red packet withdrawal screen. On create it starts three separate requests: the user's
 * withdrawal info with the Alipay binding, the red packet balance, and the list of withdrawable
 * amounts. Tapping a list entry makes it the only selected one. updateWithdrawButtons then
 * compares the balance with that entry to show the active or the inactive button, and a click
 * handler is attached. That handler checks the Alipay binding, asks for confirmation, then opens a
 * password dialog. submitWithdraw sends the request for the selected entry, and a success updates
 * the shown balance. The activity stays registered on EventBus from onCreate to onDestroy so a
 * RefreshInfo event reloads the binding info.
 */
package com.minevo.doudou.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.dialog.CommonDialog;
import com.minevo.doudou.ui.wallet.adapter.WithdrawRedListAdapter;
import com.minevo.doudou.ui.widget.password.PassWordDialogFragment;
import com.minevo.doudou.ui.withdraw.BinderAlipayActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.redPacket.RedPacketModel;
import com.minevo.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedListInfo;
import com.minevo.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;
import com.minevo.xchat_android_core.withdraw.WithdrawModel;
import com.minevo.xchat_android_core.withdraw.bean.RefreshInfo;
import com.minevo.xchat_android_core.withdraw.bean.WithdrawInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现界面
 */

public class RedPacketWithdrawActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout bindLayout;
    private RelativeLayout bindSucceedLayout;
    private RecyclerView recyclerView;
    private WithdrawRedListAdapter adapter;
    private TextView alipayAccountText;
    private TextView alipayNameText;
    private TextView redNumText;
    private SuperTextView withdrawButton;
    private SuperTextView withdrawUnButton;
    private WithdrawInfo withdrawInfo; // 提现用户信息
    private WithdrawRedListInfo selectedRedList; // 已经选中的红包信息
    /**
     * Latest balance, null until loadRedPacketInfo succeeds; updateWithdrawButtons needs it before
     * it will change either button.
     */
    private RedPacketInfo redPacketInfo;
    private Intent intent;
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_withdraw);
        initTitleBar(getString(R.string.red_packet_withdraw));
        initViews();
        initList();
        bindClickListeners();
        // Registration comes after the views exist, because refreshEvent leads to code that writes
        // to them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // 初始化View
    private void initViews() {
        redNumText = (TextView) findViewById(R.id.tv_red_num);
        bindLayout = (RelativeLayout) findViewById(R.id.rly_binder);
        bindSucceedLayout = (RelativeLayout) findViewById(R.id.rly_binder_succeed);
        alipayAccountText = (TextView) findViewById(R.id.tv_user_zhifubao);
        alipayNameText = (TextView) findViewById(R.id.tv_user_zhifubao_name);
        recyclerView = (RecyclerView) findViewById(com.minevo.doudou.R.id.recyclerView);
        withdrawButton = (SuperTextView) findViewById(R.id.btn_withdraw);
        withdrawUnButton = (SuperTextView) findViewById(R.id.btn_withdraw_un);
    }

    private void initList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new WithdrawRedListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This reads the outer adapter field, which is the same instance as the callback
                // parameter.
                List<WithdrawRedListInfo> data = RedPacketWithdrawActivity.this.adapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                selectedRedList = data.get(position);
                // Clears every other flag. For example, tapping position 2 of 4 leaves only index
                // 2 with isSelected true.
                for (int i = 0, size = data.size(); i < size; i++) {
                    data.get(i).isSelected = (position == i);
                }
                // A full redraw is needed so the previously selected row loses its mark.
                RedPacketWithdrawActivity.this.adapter.notifyDataSetChanged();
                setupWithdrawButton();
            }
        });

        // The three requests run on their own and can finish in any order. That is why
        // updateWithdrawButtons accepts a null withdrawInfo or redPacketInfo.
        loadWithdrawUserInfo();
        loadRedPacketInfo();
        loadRedList();
    }

    private void loadWithdrawUserInfo() {
        // bindToLifecycle ties the request to the activity's lifecycle. The two-argument
        // subscriber gets either a result or an error.
        WithdrawModel.get().getWithdrawUserInfo(AuthModel.get().getCurrentUid()).compose(bindToLifecycle())
                .subscribe( (info, e) -> handleWithdrawUserInfo(info, e));
    }

    private void handleWithdrawUserInfo(WithdrawInfo info, Throwable e) throws Exception {
        if (e == null) {
            showWithdrawInfo(info);
        } else {
            // On error only a toast appears, and withdrawInfo keeps its earlier value.
            toast(e.getMessage());
        }
    }

    public void showWithdrawInfo(WithdrawInfo info) {
        if (info != null) {
            withdrawInfo = info;
            // 未绑定
            if (TextUtils.isEmpty(info.alipayAccount) || info.alipayAccount.equals("null")) {
                bindLayout.setVisibility(View.VISIBLE);
                bindSucceedLayout.setVisibility(View.GONE);
            } else {
                bindLayout.setVisibility(View.GONE);
                bindSucceedLayout.setVisibility(View.VISIBLE);
                // 设置提现用户绑定信息
                alipayAccountText.setText(info.alipayAccount);
                alipayNameText.setText(info.alipayAccountName);
            }
        }
    }

    private void loadRedList() {
        RedPacketModel.get().getRedList().compose(bindToLifecycle())
                .subscribe( list -> handleRedList(list), e -> handleRedListError(e));
    }

    private void handleRedListError(Throwable e) throws Exception {
        toast(e.getMessage());
    }

    private void handleRedList(List<WithdrawRedListInfo> list) throws Exception {
        showRedList(list);
    }

    public void showRedList(List<WithdrawRedListInfo> list) {
        // An empty result leaves the rows already shown in place.
        if (!list.isEmpty()) {
            adapter.setNewData(list);
        }
    }

    private void loadRedPacketInfo() {
        RedPacketModel.get().getRedPacketInfo().compose(bindToLifecycle()).subscribe( (info, e) -> handleRedPacketInfo(info, e));
    }

    private void handleRedPacketInfo(RedPacketInfo info, Throwable e) throws Exception {
        if (e != null) {
            toast(e.getMessage());
        } else {
            showRedPacketInfo(info);
        }
    }

    public void showRedPacketInfo(RedPacketInfo packetInfo) {
        if (packetInfo != null) {
            this.redPacketInfo = packetInfo;
            redNumText.setText(String.valueOf(AccountUtils.format(packetInfo.getPacketNum())));
        }
    }

    // 绑定监听器
    private void bindClickListeners() {
        // Both layouts open the same binding screen with the current withdrawInfo, which may still
        // be null if its request has not finished.
        bindLayout.setOnClickListener(this);
        bindSucceedLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_binder: // 绑定支付宝
                intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.rly_binder_succeed:
                intent = new Intent(getApplicationContext(), BinderAlipayActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("withdrawInfo", withdrawInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    // 刷新提现用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshInfo refreshInfo) {
        // A reload here redraws the bound and unbound layouts after any RefreshInfo event.
        loadWithdrawUserInfo();
    }

    private void setupWithdrawButton() {
        if (selectedRedList == null) {
            toast("兑换失败");
            return;
        }
        // When the phone is not bound, or the balance or selection is missing, no new click
        // handler is attached.
        boolean withdrawable = updateWithdrawButtons();
        if (!withdrawable) return;

        // Each selection installs a new listener that replaces the last one. selectedRedList is
        // read when the button is tapped.
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAlipayBound()) {
                    toast(R.string.bind_your_alipay);
                    return;
                }
                // The notice string is formatted with the selected amount in both of its slots.
                getDialogManager().showOkCancelDialog(getString(R.string.withdraw_dialog_notice,
                        selectedRedList.getPacketNum(), selectedRedList.getPacketNum()), true, new CommonDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();

                        PassWordDialogFragment fragment = PassWordDialogFragment.newInstance(0L);
                        fragment.show(getSupportFragmentManager(), "PassWordFragment");
                    }
                });
            }
        });
    }

    /**
     * Sends the selected entry's packet id and the given password for the current user; a
     * selection must already exist.
     */
    public void submitWithdraw(String payword) {
        RedPacketModel.get().getRedWithdraw(AuthModel.get().getCurrentUid(), selectedRedList.getPacketId(), payword).compose(bindToLifecycle())
                .subscribe( (info, e) -> handleWithdrawResult(info, e));
    }

    private void handleWithdrawResult(WithdrawRedSucceedInfo succeedInfo, Throwable e) throws Exception {
        if (e == null) {
            showWithdrawSucceed(succeedInfo);
        } else {
            toast(e.getMessage());
        }
    }

    /**
     * Returns false without touching the buttons when the phone is unbound, or when the balance or
     * selection has not loaded. Otherwise it picks a button and returns true. For example, a
     * balance of 50 with 100 selected shows the inactive button; a balance of 100 with 100
     * selected shows the active one.
     */
    public boolean updateWithdrawButtons() {
        if (withdrawInfo != null && withdrawInfo.isNotBoundPhone) { // 未绑定手机不能提现
            return false;
        }
        if (selectedRedList != null && redPacketInfo != null) {
            // 小于最小金额, 不能提现
            if (redPacketInfo.getPacketNum() < selectedRedList.getPacketNum()) {
                withdrawUnButton.setVisibility(View.VISIBLE);
                withdrawButton.setVisibility(View.GONE);
                return true;
            } else {
                withdrawUnButton.setVisibility(View.GONE);
                withdrawButton.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    private boolean isAlipayBound() {
        // Only a non-empty account counts here.
        return withdrawInfo != null && !TextUtils.isEmpty(withdrawInfo.alipayAccount);
    }

    public void showWithdrawSucceed(WithdrawRedSucceedInfo succeedInfo) {
        toast("兑换成功");
        if (succeedInfo != null) {
            // The shown balance comes from the response; redPacketInfo keeps its earlier value.
            redNumText.setText(String.valueOf(AccountUtils.format(succeedInfo.getPacketNum())));
        }
    }
}
