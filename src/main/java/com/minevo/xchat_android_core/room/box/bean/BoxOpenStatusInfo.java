/*
 * Lombok bean; the window's start and end arrive as strings, not timestamps.
 */
package com.minevo.xchat_android_core.room.box.bean;

import lombok.Data;

/** 钻石宝箱的限时开放时间 */
@Data
public class BoxOpenStatusInfo {
    private String startTime;
    private String endTime;
    private boolean opening;
}
