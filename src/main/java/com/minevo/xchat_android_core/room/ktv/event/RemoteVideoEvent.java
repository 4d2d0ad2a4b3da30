/*
 * Immutable; uid here is an int, while other uids in the room code are long.
 */
package com.minevo.xchat_android_core.room.ktv.event;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 远端用户的 MV 画面可以显示了 */
@Getter
@AllArgsConstructor
public class RemoteVideoEvent {
    private final int uid;
}
