/*
 * Plain Lombok @Data holder for one mic member's identity, display details, seat and owner flag.
 */
package com.minevo.xchat_android_core.room.queue.bean;

import lombok.Data;

/** 送礼面板里的麦上成员，房主不在麦上时 micPosition 为 -1 */
@Data
public class MicMemberInfo {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int micPosition;
    private boolean roomOwnner;
}
