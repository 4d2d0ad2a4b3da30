/*
 * Red-packet message kept as raw JSON: parseData stores the received object and packData returns
 * that same object, so the payload round-trips untouched.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 红包消息（11/111）; the payload is kept as it came in getData(). */
public class RedPacketAttachment extends CustomAttachment {

    public RedPacketAttachment(int first, int second) {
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
