/*
 * Custom IM attachment for the private @-me notice. The constructor sets its type pair, and
 * parseData and packData convert between the JSON body and AitMeInfo with fastjson, so both
 * directions use AitMeInfo's property names.
 */
package com.minevo.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitMeInfo;

import lombok.Getter;
import lombok.Setter;

/** 私聊提醒"在公聊大厅 @ 了你"（28/284） */
@Getter
@Setter
public class AitMeAttachment extends CustomAttachment {
    private AitMeInfo aitMeInfo;

    public AitMeAttachment() {
        super(CUSTOM_MSG_PUBLIC_CHAT_HALL, CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT_ME);
    }

    @Override
    protected void parseData(JSONObject data) {
        aitMeInfo = data.toJavaObject(AitMeInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(aitMeInfo);
    }
}
