/*
 * Turns the three gift message types into one charm update, which GiftValueMrg.updateMicQueueCharm
 * adds to each seated receiver. Single-target gifts become a one-element immutable list.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.minevo.xchat_android_core.gift.bean.MultiLuckyGiftReceiveInfo;

import java.util.Collections;
import java.util.List;

import lombok.Getter;

/** A gift seen in the room as charm: each of targetUids gains value (price x count). */
@Getter
public class GiftValueCommonUpdate {
    private final List<Long> targetUids;
    private final long value;

    /**
     * The list is kept as passed, not copied, and a null gift gives value 0. The price is cast to
     * long before multiplying, so 50000 x 50000 = 2,500,000,000 stays exact instead of overflowing
     * int.
     */
    private GiftValueCommonUpdate(List<Long> targetUids, GiftInfo gift, int giftNum) {
        this.targetUids = targetUids;
        this.value = gift == null ? 0 : (long) gift.getGoldPrice() * giftNum;
    }

    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo info) {
        return new GiftValueCommonUpdate(Collections.singletonList(info.getTargetUid()), info.getGift(), info.getGiftNum());
    }

    public static GiftValueCommonUpdate transformGift(MultiGiftReceiveInfo info) {
        return new GiftValueCommonUpdate(info.getTargetUids(), info.getGift(), info.getGiftNum());
    }

    /**
     * Takes the price from getGiftInfo and the single target of the lucky gift message.
     */
    public static GiftValueCommonUpdate transformBaseGiftValue(MultiLuckyGiftReceiveInfo info) {
        return new GiftValueCommonUpdate(Collections.singletonList(info.getTargetUid()), info.getGiftInfo(), info.getGiftNum());
    }
}
