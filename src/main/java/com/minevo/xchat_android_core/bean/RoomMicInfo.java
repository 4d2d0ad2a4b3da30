/*
 * Lombok @Data holder of seat flags; the booleans default to false and the numbers to 0 until set.
 */
package com.minevo.xchat_android_core.bean;

import lombok.Data;

/**
 * State of one mic seat, as the chat-room queue stores it.
 */
@Data
public class RoomMicInfo {
    private int position;
    private boolean micLock;
    private boolean micMute;
    /**
     * Seat holder while a timed seat runs, and its end (ms).
     */
    private long uid;
    private long expiredTime;
}
