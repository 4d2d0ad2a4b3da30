/*
 * Records one gift sent from uid to targetUid, with both users' profiles and the gift count. The
 * full GiftInfo is embedded alongside giftId.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private int luckGiftId;
    /** 合并展示时的人数与总价值 */
    private int personCount;
    private int totalCoin;
}
