/*
 * Event object carrying the name of the charm level just reached.
 */
package com.minevo.xchat_android_core.level.event;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 魅力等级提升 */
@Getter
@AllArgsConstructor
public class CharmLevelUpEvent {
    private final String levelName;
}
