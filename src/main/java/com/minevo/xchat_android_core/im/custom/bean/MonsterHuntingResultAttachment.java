/*
 * Monster-hunt result kept as raw JSON: parseData stores the object and packData returns that same
 * object, so the payload round-trips as received.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 打怪兽结果（17/173）; the payload is kept as it came in getData(). */
public class MonsterHuntingResultAttachment extends CustomAttachment {

    public MonsterHuntingResultAttachment(int first, int second) {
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
