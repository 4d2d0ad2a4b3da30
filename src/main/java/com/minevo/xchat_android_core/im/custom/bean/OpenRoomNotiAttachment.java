/*
 * Live-start notice kept as raw JSON: parseData stores the received object and packData returns
 * that same object, so every key is sent back unchanged.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 关注的人开播了（6）; the payload is kept as it came in getData(). */
public class OpenRoomNotiAttachment extends CustomAttachment {

    public OpenRoomNotiAttachment(int first, int second) {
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
