// Stand-in for the Alipay SDK's PayTask (billing): no payment is made; answers cancelled ("6001") unless a test's payNext() said paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paidNext;

    public PayTask(Activity activity) {
    }

    /** A test's call: the next payment is paid. */
    public static synchronized void payNext() {
        paidNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = paidNext;
        paidNext = false;
        return paid;
    }

    /**
     * Returns at once without blocking or showing a cashier; the real payV2 blocks until the user
     * finishes paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String status = TextUtils.isEmpty(orderInfo) ? "4000" : takePaid() ? "9000" : "6001";
        result.put("resultStatus", status);
        result.put("memo", status.equals("9000") ? "" : status.equals("6001") ? "用户中途取消" : "订单支付失败");
        result.put("result", status.equals("9000") ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}" : "");
        return result;
    }
}
