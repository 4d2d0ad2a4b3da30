/*
 * Sharing message for a family: fixes subtype CUSTOM_MSG_SHARE_FAMILY and parses info as
 * InAppSharingFamilyInfo through the shared base.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.minevo.xchat_android_core.share.bean.InAppSharingFamilyInfo;

/** 分享家族（22/222）；uid 为分享人 */
public class InAppSharingFamilyAttachment extends InAppSharingAttachment<InAppSharingFamilyInfo> {
    public InAppSharingFamilyAttachment() {
        super(CUSTOM_MSG_SHARE_FAMILY, InAppSharingFamilyInfo.class);
    }
}
