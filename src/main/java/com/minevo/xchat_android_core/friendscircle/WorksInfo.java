package com.minevo.xchat_android_core.friendscircle;

import java.io.Serializable;

import lombok.Data;

/**
 * A voice post: url is the recording (duration in s), cover its picture. status 3 means
 * published. userInRoomUid is the room the author is in, 0 if none; playing / playTime are the
 * list's playback state.
 */
@Data
public class WorksInfo implements Serializable {
    private String id;
    private long uid;
    private String nick;
    private String avatar;
    private String cover;
    private String content;
    private String url;
    private int duration;
    private int status;
    private int likeCount;
    private int commentCount;
    private int shareCount;
    private boolean like;
    private boolean follow;
    private long userInRoomUid;
    private boolean playing;
    private long playTime;
}
