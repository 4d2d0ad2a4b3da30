/*
 * Returned when a seat is cleared; its string uid keys match the keys of GiftValueMrg's map.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import java.util.Map;

import lombok.Data;

/** 房间麦上魅力值：麦上用户 uid -> 魅力值 */
@Data
public class RoomGiftValue {
    private Map<String, Long> giftValues;
}
