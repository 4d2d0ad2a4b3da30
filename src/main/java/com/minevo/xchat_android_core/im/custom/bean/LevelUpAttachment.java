/*
 * Level-up message whose JSON payload is kept whole: parseData stores the received object and
 * packData returns that same object, so every key goes back out unchanged.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/** 等级提升（24/241 财富，24/242 魅力）; the payload is kept as it came in getData(). */
public class LevelUpAttachment extends CustomAttachment {

    public LevelUpAttachment(int first, int second) {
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
