/*
 * Single-target magic message: the top-level payload is the MagicReceivedInfo itself, converted by
 * toJavaObject on parse and by JSON.toJSON on pack.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.magic.bean.MagicReceivedInfo;

import lombok.Getter;
import lombok.Setter;

/** 对一人施放的魔法（16/161） */
@Getter
@Setter
public class MagicAttachment extends CustomAttachment {
    private MagicReceivedInfo magicReceivedInfo;

    public MagicAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keys that MagicReceivedInfo does not declare are dropped here, so packData does not send
        // them on.
        magicReceivedInfo = data.toJavaObject(MagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(magicReceivedInfo);
    }
}
