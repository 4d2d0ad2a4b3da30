/*
 * Holds one entry of the list that AttentionModel.getAttentionList returns. Lombok @Data generates
 * its getters, setters, equals, hashCode and toString.
 */
package com.minevo.xchat_android_core.user.bean;

import com.minevo.xchat_android_core.room.bean.RoomInfo;

import java.util.List;

import lombok.Data;

/**
 * A user the current user follows; userInRoom is the room they are in, or null.
 */
@Data
public class AttentionInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String userDesc;
    private int gender;
    private long birth;
    private int defUser;
    private boolean newUser;
    private List<String> userTagList;
    private RoomInfo userInRoom;
}
