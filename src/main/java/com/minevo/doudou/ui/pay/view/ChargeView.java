/*
 * Top-up screen contract: WalletView's balance and toast calls, plus user info, the package list,
 * pay options and load errors.
 */
package com.minevo.doudou.ui.pay.view;

import com.minevo.xchat_android_core.pay.bean.ChargeBean;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

public interface ChargeView extends WalletView {

    void showUserInfo(UserInfo userInfo);

    void showChargeList(List<ChargeBean> list);

    void showPayOptions();

    void showLoadError(String msg);
}
