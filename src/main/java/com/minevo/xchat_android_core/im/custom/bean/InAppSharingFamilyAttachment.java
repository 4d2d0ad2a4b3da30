package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.minevo.xchat_android_core.share.bean.InAppSharingFamilyInfo;

import lombok.Getter;
import lombok.Setter;

/** 分享家族（22/222）；uid 为分享人 */
@Getter
@Setter
public class InAppSharingFamilyAttachment extends CustomAttachment {
    private String uid;
    private InAppSharingFamilyInfo info;

    public InAppSharingFamilyAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, CUSTOM_MSG_SHARE_FAMILY);
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        info = data.getObject("info", InAppSharingFamilyInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("info", info);
        return object;
    }
}
