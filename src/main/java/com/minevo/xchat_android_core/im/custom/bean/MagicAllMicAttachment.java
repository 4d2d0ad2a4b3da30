/*
 * All-mic magic message whose whole payload maps onto one MultiMagicReceivedInfo: parseData
 * converts the object directly, with no wrapping key, and packData converts the bean back.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

import lombok.Getter;
import lombok.Setter;

/** 全麦魔法（16/162） */
@Getter
@Setter
public class MagicAllMicAttachment extends CustomAttachment {
    private MultiMagicReceivedInfo multiMagicReceivedInfo;

    public MagicAllMicAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        multiMagicReceivedInfo = data.toJavaObject(MultiMagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // JSON.toJSON turns a bean into a JSONObject, hence the cast; a null bean gives null.
        return (JSONObject) JSON.toJSON(multiMagicReceivedInfo);
    }
}
