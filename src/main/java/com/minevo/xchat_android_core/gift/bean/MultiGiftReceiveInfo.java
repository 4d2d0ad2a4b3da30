/*
 * Records one sender giving a gift to the users in targetUids, with the sender's profile and the
 * embedded GiftInfo.
 */
package com.minevo.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MultiGiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private List<Long> targetUids;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
}
