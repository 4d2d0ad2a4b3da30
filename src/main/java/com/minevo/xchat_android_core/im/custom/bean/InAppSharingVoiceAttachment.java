/*
 * Sharing message for a voice work: fixes subtype CUSTOM_MSG_SHARE_VOICE and parses info as
 * InAppSharingVoiceInfo through the shared base.
 */
package com.minevo.xchat_android_core.im.custom.bean;

import com.minevo.xchat_android_core.share.bean.InAppSharingVoiceInfo;

/** 分享声音作品（22/224）；uid 为分享人 */
public class InAppSharingVoiceAttachment extends InAppSharingAttachment<InAppSharingVoiceInfo> {
    public InAppSharingVoiceAttachment() {
        super(CUSTOM_MSG_SHARE_VOICE, InAppSharingVoiceInfo.class);
    }
}
