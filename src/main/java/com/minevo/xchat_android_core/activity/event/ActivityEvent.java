/*
 * Holds a LotteryInfo; the setter stores it and returns the same object it was given.
 */
package com.minevo.xchat_android_core.activity.event;

import com.minevo.xchat_android_core.activity.bean.LotteryInfo;

public class ActivityEvent {
    private LotteryInfo lotteryInfo;

    public LotteryInfo setLotteryInfo(LotteryInfo lotteryInfo) {
        this.lotteryInfo = lotteryInfo;
        return lotteryInfo;
    }
}
