/*
 * Lombok bean naming a gift and its picture address.
 */
package com.minevo.xchat_android_core.room.bean;

import lombok.Data;

@Data
public class RoomRankWeekStarGiftInfo {
    private String giftName;
    private String picUrl;
}
