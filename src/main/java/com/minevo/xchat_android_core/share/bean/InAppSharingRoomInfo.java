/*
 * Fixes InAppSharingInfo's type argument to RoomInfo as a concrete class.
 */
package com.minevo.xchat_android_core.share.bean;

import com.minevo.xchat_android_core.room.bean.RoomInfo;

public class InAppSharingRoomInfo extends InAppSharingInfo<RoomInfo> {
}
