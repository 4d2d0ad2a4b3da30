/*
 * Topic message kept as raw JSON: parseData stores the received object and packData returns that
 * same object, so the payload round-trips unchanged.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 话题消息（38/382）; the payload is kept as it came in getData(). */
public class SysMsgMengShengTopicAttachment extends CustomAttachment {

    public SysMsgMengShengTopicAttachment(int first, int second) {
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
