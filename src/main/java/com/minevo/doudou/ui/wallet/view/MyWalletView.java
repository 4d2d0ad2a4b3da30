package com.minevo.doudou.ui.wallet.view;

import com.minevo.doudou.ui.pay.view.WalletView;

/**
 * 文件描述：我的钱包视图层接口
 *
 */
public interface MyWalletView extends WalletView {

    /**
     * view点击事件分发
     * @param viewId viewID
     */
    void onViewIdClick(int viewId);

}
