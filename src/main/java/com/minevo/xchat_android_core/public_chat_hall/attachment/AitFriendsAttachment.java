/*
 * Custom IM attachment for an @-friends hall message. Its constructor fixes the type pair,
 * parseData reads the JSON body into AitFriendsInfo, and packData writes it back with fastjson.
 */
package com.minevo.xchat_android_core.public_chat_hall.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.im.custom.bean.CustomAttachment;
import com.minevo.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;

import lombok.Getter;
import lombok.Setter;

/** 公聊大厅里 @ 好友的消息（28/282） */
@Getter
@Setter
public class AitFriendsAttachment extends CustomAttachment {
    private AitFriendsInfo aitFriendsInfo;

    public AitFriendsAttachment() {
        super(CUSTOM_MSG_PUBLIC_CHAT_HALL, CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_AIT);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The JSON keys must match AitFriendsInfo's property names, because that is how fastjson
        // maps them.
        aitFriendsInfo = data.toJavaObject(AitFriendsInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(aitFriendsInfo);
    }
}
