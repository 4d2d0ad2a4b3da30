/*
 * Returned by KtvModel.getRoomMusic for one room.
 */
package com.minevo.xchat_android_core.room.ktv.bean;

import java.util.List;

import lombok.Data;

/** 房间的点歌状态：正在唱的歌和已点的歌 */
@Data
public class RoomMusicInfo {
    private MusicInfo singingMusicVo;
    private List<MusicInfo> userChooseMusicVos;
}
