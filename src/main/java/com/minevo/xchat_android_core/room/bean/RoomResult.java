/*
 * Typed ServiceResult whose payload is a RoomInfo; it adds nothing else.
 */
package com.minevo.xchat_android_core.room.bean;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

public class RoomResult extends ServiceResult<RoomInfo> {
}
