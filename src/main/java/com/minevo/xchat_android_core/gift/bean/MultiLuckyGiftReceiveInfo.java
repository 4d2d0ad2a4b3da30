/*
 * Records a lucky-gift result for one target. The gift sits in giftInfo, not in gift as in
 * GiftReceiveInfo, so the JSON keys differ.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class MultiLuckyGiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private int giftId;
    private int giftNum;
    private GiftInfo giftInfo;
    private int luckGiftId;
}
