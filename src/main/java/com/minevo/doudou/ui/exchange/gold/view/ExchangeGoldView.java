/*
 * Callbacks that ExchangeGoldPresenter uses to drive the exchange screen, added on top of
 * WalletView's wallet callbacks.
 */
package com.minevo.doudou.ui.exchange.gold.view;

import com.minevo.doudou.ui.pay.view.WalletView;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;

public interface ExchangeGoldView extends WalletView {

    void showToastRes(int res);

    void showPasswordDialog(long amount);

    void onExchangeSuccess(WalletInfo mWalletInfo);

    void showResult(String result);

    void showError(String msg);
}
