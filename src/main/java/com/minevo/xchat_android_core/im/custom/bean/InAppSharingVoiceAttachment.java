package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.share.bean.InAppSharingVoiceInfo;

import lombok.Getter;
import lombok.Setter;

/** 分享声音作品（22/224）；uid 为分享人 */
@Getter
@Setter
public class InAppSharingVoiceAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingVoiceInfo info;

    public InAppSharingVoiceAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_VOICE);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        info = data.getObject("info", InAppSharingVoiceInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("info", info);
        return object;
    }
}
