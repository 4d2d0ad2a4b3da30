package com.minevo.doudou.ui.income.view;

import com.minevo.doudou.ui.pay.view.WalletView;

/**
 * @Description: 我的收益View
 */
public interface IncomeView extends WalletView {

    /**
     * 打开提现页
     */
    void openWithdraw();

    /**
     * 处理界面按钮的响应
     */
    void handleButtonClick(int viewId);

}
