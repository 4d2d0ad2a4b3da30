/*
 * Immutable: count is set once through the generated constructor.
 */
package com.minevo.xchat_android_core.room.ktv.event;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 已点歌曲数量变化 */
@Getter
@AllArgsConstructor
public class MusicCountEvent {
    private final int count;
}
