/*
 * Wallet-screen presenter: loadWalletInfo runs the inherited PayPresenter request with argument
 * true, and dispatchViewClick hands click ids straight back to the view's onViewIdClick.
 */
package com.minevo.doudou.ui.wallet.presenter;

import com.minevo.doudou.ui.pay.presenter.PayPresenter;
import com.minevo.doudou.ui.wallet.view.MyWalletView;

/**
 * 文件描述：我的钱包逻辑处理层
 *
 */
public class MyWalletPresenter extends PayPresenter<MyWalletView> {

    public void loadWalletInfo() {
        //请求钱包金额信息
        loadWalletInfo(true);
    }

    /**
     * 分发点击事件
     * @param viewId 点击的ViewID
     */
    public void dispatchViewClick(int viewId){
        getMvpView().onViewIdClick(viewId);
    }

}
