/*
 * Plain holder whose Lombok accessors expose the deep link's four string fields.
 */
package com.minevo.xchat_android_core.linked.bean;

import lombok.Data;

/**
 * What a deep link carried: the install channel, the sharing user, and (type "2") a room to open.
 */
@Data
public class LinkedInfo {
    private String channel;
    private String uid;
    private String roomUid;
    private String type;
}
