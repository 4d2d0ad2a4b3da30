/*
 * Lombok bean pairing a tag's numeric id with its display name.
 */
package com.minevo.xchat_android_core.room.bean;

import lombok.Data;

/** 房间标签 */
@Data
public class RoomSettingTabInfo {
    private int id;
    private String name;
}
