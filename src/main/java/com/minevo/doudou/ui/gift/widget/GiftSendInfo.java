/*
 * Holds the gift, sender, send time, running count and group shown by a GiftFrameLayout; setters
 * return this so calls can be chained.
 */
package com.minevo.doudou.ui.gift.widget;

public class GiftSendInfo {
    private String giftId; //礼物ID
    private String sendUserId; //礼物发送者的userId
    private Long sendTime; //发礼物的时间
    private int count; //礼物计数
    private int group;

    public String getGiftId() {
        return giftId;
    }

    public GiftSendInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    /**
     * Boxed, so it may be null; unboxing it to long, as getSendGiftTime does, then throws.
     */
    public Long getSendTime() {
        return sendTime;
    }

    public GiftSendInfo setSendTime(Long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public int getGroup() {
        return group;
    }
}
