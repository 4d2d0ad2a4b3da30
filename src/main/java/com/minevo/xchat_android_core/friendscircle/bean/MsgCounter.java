/*
 * Holds the unread count for each kind of interaction. uid is a boxed Long, so unlike the int
 * counts it can be null.
 */
package com.minevo.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * Unread interactions on the user's posts: mentions, comments and likes.
 */
@Data
public class MsgCounter {
    private Long uid;
    private int atCount;
    private int commentCount;
    private int likeCount;
}
