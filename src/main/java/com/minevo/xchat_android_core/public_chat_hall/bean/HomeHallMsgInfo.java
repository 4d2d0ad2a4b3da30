/*
 * Holds one row for a multi-type list adapter. getItemType, generated by Lombok from itemType,
 * picks the row layout, while the other fields hold the text, gift and level images shown.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * One row of the hall preview. itemType: 1 others, 2 mine, 3 time tip; messageType: 1 text,
 * 2 gift, 3 time.
 */
@Data
public class HomeHallMsgInfo implements MultiItemEntity {
    private int itemType;
    /**
     * New rows default to text messages until this is set.
     */
    private int messageType = 1;
    private String formatTime;
    private String fromAccount;
    private String nick;
    private String senderAvatar;
    private String content;
    private String nobleLevel;
    private String userLevelUrl;
    private String userCharmLevelUrl;
    private String targetNick;
    private int giftCount;
    private String giftImage;
}
