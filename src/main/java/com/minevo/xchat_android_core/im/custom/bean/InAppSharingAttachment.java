/*
 * Shared base for in-app sharing messages: the header type is fixed to sharing, and each subclass
 * picks the subtype and the class that info is parsed into.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

import lombok.Getter;
import lombok.Setter;

/** 应用内分享（22/22x）；uid 为分享人，info 为所分享之物 */
public class InAppSharingAttachment<T> extends CustomAttachment {
    @Getter @Setter
    private String uid;
    @Getter @Setter
    private T info;
    /**
     * Needed because T is erased at run time, so parseData could not otherwise tell fastjson which
     * class to build info from.
     */
    private final Class<T> infoType;

    /**
     * Package-private, so only classes in this package can create a sharing attachment.
     */
    InAppSharingAttachment(int second, Class<T> infoType) {
        super(CUSTOM_MSG_HEADER_TYPE_SHARE_IN_APP, second);
        this.infoType = infoType;
    }

    @Override
    protected void parseData(JSONObject data) {
        uid = data.getString("uid");
        info = data.getObject("info", infoType);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("info", info);
        return object;
    }
}
