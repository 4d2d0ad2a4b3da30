package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.share.bean.InAppSharingTeamInfo;

import lombok.Getter;
import lombok.Setter;

/** 分享群（22/223）；uid 为分享人 */
@Getter
@Setter
public class InAppSharingTeamAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingTeamInfo info;

    public InAppSharingTeamAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_TEAM);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        info = data.getObject("info", InAppSharingTeamInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("info", info);
        return object;
    }
}
