/*
 * type is fixed at construction. musicInfo is set only through newInstance and stays null with the
 * plain constructor.
 */
package com.minevo.xchat_android_core.room.ktv.event;

import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;

import lombok.Getter;

/** type 是 KTV 的事件码（1 关闭、2 切歌、4 点歌 …），musicInfo 为相关的歌曲，可为空 */
@Getter
public class KtvEvent {
    private final int type;
    private MusicInfo musicInfo;

    public KtvEvent(int type) {
        this.type = type;
    }

    public static KtvEvent newInstance(int type, MusicInfo musicInfo) {
        KtvEvent event = new KtvEvent(type);
        event.musicInfo = musicInfo;
        return event;
    }
}
