/*
 * One row of the works/msg/list answer. It holds the sender's profile fields, the creation time,
 * and refIsDeleted for a referenced item that no longer exists.
 */
package com.minevo.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * A notice about the user's post (refType 1) or comment (refType 2) from sourceUid.
 */
@Data
public class MsgListInfo {
    private String worksId;
    private long sourceUid;
    private String sourceNick;
    private String sourceAvatar;
    private String content;
    private String cover;
    private long createTime;
    private int refType;
    private boolean refIsDeleted;
}
