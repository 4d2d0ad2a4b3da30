/*
 * Callbacks a payment screen implements to receive order failures and the Alipay and WeChat
 * results.
 */
package com.minevo.xchat_android_core.pay.view;

import com.minevo.xchat_android_core.pay.model.alipay.AliPayResult;

public interface IPaymentView {
    void getChargeOrOrderInfoFail(String message);

    void requestAliPaySuccess(AliPayResult result);

    void requestWeChatPaySuccess(boolean result);
}
