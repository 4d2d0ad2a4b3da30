/*
 * Sets up the gold exchange screen and reads the current wallet info from PayModel once, during
 * onCreate. Exchange results arrive on the main thread as EventBus events. Success and failure
 * each close the open dialog, then show a toast.
 */
package com.minevo.doudou.ui.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 金币兑换
 */
public class ExchangeGoldActivity extends BaseActivity {


    /**
     * This is a snapshot taken in onCreate; onExchangeGold does not refresh it.
     */
    private WalletInfo initData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar("金币兑换");


        initData = PayModel.get().getCurrentWalletInfo();
        initViews();
        initListeners();
    }

    private void initViews(){

    }

    private void initListeners(){

    }

    /**
     * 兑换成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGold(WalletInfo goldToDiamondInfo) {
        // The dialog is closed before the toast so the message is not covered.
        getDialogManager().dismissDialog();
        toast("兑换成功");

    }


    /**
     * EventBus matches on parameter type, so any String event posted while subscribed lands here
     * and is shown as the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeGoldFail(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };



}
