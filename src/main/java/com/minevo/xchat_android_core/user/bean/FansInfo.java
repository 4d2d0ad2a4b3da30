/*
 * Holds one follower inside FansListInfo.fansList. Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.minevo.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

/**
 * A follower of the current user; valid is false once the account is gone.
 */
@Data
public class FansInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String userDesc;
    private int gender;
    private long birth;
    private int defUser;
    private boolean newUser;
    private boolean valid;
    private List<String> userTagList;
}
