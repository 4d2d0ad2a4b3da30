/*
 * One row of the works/list answer: the post's id, cover, text, play count and review status.
 */
package com.minevo.xchat_android_core.friendscircle.bean;

import lombok.Data;

/**
 * A post on a profile's voice list: status 2 under review, 5 removed.
 */
@Data
public class UserInfoWorksListInfo {
    private String id;
    private String cover;
    private String content;
    private int playCount;
    private int status;
}
