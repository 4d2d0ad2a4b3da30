/*
 * Sharing message for a group: fixes subtype CUSTOM_MSG_SHARE_TEAM and parses info as
 * InAppSharingTeamInfo through the shared base.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.minevo.xchat_android_core.share.bean.InAppSharingTeamInfo;

/** 分享群（22/223）；uid 为分享人 */
public class InAppSharingTeamAttachment extends InAppSharingAttachment<InAppSharingTeamInfo> {
    public InAppSharingTeamAttachment() {
        super(CUSTOM_MSG_SHARE_TEAM, InAppSharingTeamInfo.class);
    }
}
