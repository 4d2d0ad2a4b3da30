/*
 * View contract for screens that display a wallet balance and show toast messages.
 */
package com.minevo.doudou.ui.pay.view;

import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_library.base.MvpView;

public interface WalletView extends MvpView {

    void showWalletInfo(WalletInfo walletInfo);

    void showToast(String msg);
}
