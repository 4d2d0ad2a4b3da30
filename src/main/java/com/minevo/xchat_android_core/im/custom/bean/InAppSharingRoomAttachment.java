/*
 * Sharing message for a room: fixes subtype CUSTOM_MSG_SHARE_ROOM and parses info as
 * InAppSharingRoomInfo through the shared base.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.minevo.xchat_android_core.share.bean.InAppSharingRoomInfo;

/** 分享房间（22/221）；uid 为分享人 */
public class InAppSharingRoomAttachment extends InAppSharingAttachment<InAppSharingRoomInfo> {
    public InAppSharingRoomAttachment() {
        super(CUSTOM_MSG_SHARE_ROOM, InAppSharingRoomInfo.class);
    }
}
