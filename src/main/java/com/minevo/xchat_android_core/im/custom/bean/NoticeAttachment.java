/*
 * Notice message kept as raw JSON: parseData stores the received object and packData returns that
 * same object, so every key is sent back as it came.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 通告消息（10）; the payload is kept as it came in getData(). */
public class NoticeAttachment extends CustomAttachment {

    public NoticeAttachment(int first, int second) {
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
