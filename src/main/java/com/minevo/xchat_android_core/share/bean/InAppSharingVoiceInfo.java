/*
 * Fixes InAppSharingInfo's type argument to WorksInfo as a concrete class.
 */
package com.minevo.xchat_android_core.share.bean;

import com.minevo.xchat_android_core.friendscircle.WorksInfo;

public class InAppSharingVoiceInfo extends InAppSharingInfo<WorksInfo> {
}
