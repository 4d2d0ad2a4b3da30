/*
 * A song of the library or of a room queue, with the user who chose it and the user who last acted
 * on it.
 */
package com.minevo.xchat_android_core.room.ktv.bean;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;

@Data
public class MusicInfo implements Serializable {
    private int musicId;
    private String musicName;
    private String singer;
    private String cover;
    private String musicUrl;
    /** 秒 */
    private int duration;
    /** 点歌的用户 */
    private long uid;
    private String userNick;
    /** 操作（切歌、删除等）的用户 */
    private long operationUid;
    private String operationNick;

    /** 时长显示为 分:秒，例如 215 秒为 03:35 */
    public String getDurationFormat() {
        // Minutes are not capped: 3661 seconds gives 61:01.
        return String.format(Locale.CHINA, "%02d:%02d", duration / 60, duration % 60);
    }
}
