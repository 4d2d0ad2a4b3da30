/*
 * Event object carrying the name of the wealth level just reached.
 */
package com.minevo.xchat_android_core.level.event;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 财富等级提升 */
@Getter
@AllArgsConstructor
public class LevelUpEvent {
    private final String levelName;
}
