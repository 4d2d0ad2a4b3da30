/*
 * Lottery notice kept as raw JSON: parseData stores the received object and packData returns that
 * very object, so no key is lost or reshaped.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 抽奖通知（13/131）; the payload is kept as it came in getData(). */
public class LotteryAttachment extends CustomAttachment {

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        return data;
    }
}
