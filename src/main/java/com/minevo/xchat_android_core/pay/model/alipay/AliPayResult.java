/*
 * Pulls resultStatus and result out of the Alipay SDK's result map and offers a shared table of
 * display text for each status.
 */
package com.minevo.xchat_android_core.pay.model.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * The result map the Alipay SDK hands back after a payment.
 */
public class AliPayResult {
    /**
     * Text shown for each resultStatus the SDK can report.
     */
    public static final Map<String, String> resultStatusMap = new HashMap<>();

    static {
        // A status not listed here gives null from get, so callers need their own fallback text.
        resultStatusMap.put("9000", "充值成功");
        resultStatusMap.put("8000", "正在处理中，请稍后查询");
        resultStatusMap.put("4000", "充值失败");
        resultStatusMap.put("5000", "重复请求");
        resultStatusMap.put("6001", "已取消充值");
        resultStatusMap.put("6002", "网络连接出错");
        resultStatusMap.put("6004", "充值结果未知，请稍后查询");
    }

    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing, so getResultStatus can return
        // null even after the SDK call returned.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
