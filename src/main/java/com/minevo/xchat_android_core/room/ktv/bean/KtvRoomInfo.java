/*
 * One row of the KTV room list from getKtvRooms, with its current song.
 */
package com.minevo.xchat_android_core.room.ktv.bean;

import lombok.Data;

@Data
public class KtvRoomInfo {
    private long roomUid;
    private String title;
    private String avatar;
    private int onlineNum;
    private String singingMusicName;
}
