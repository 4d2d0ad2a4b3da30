package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.share.bean.InAppSharingRoomInfo;

import lombok.Getter;
import lombok.Setter;

/** 分享房间（22/221）；uid 为分享人 */
@Getter
@Setter
public class InAppSharingRoomAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingRoomInfo info;

    public InAppSharingRoomAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_ROOM);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        info = data.getObject("info", InAppSharingRoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("info", info);
        return object;
    }
}
