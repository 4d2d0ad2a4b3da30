/*
 * Holds one gift-wall entry; IUserModel.requestUserGiftWall returns a list of these.
 */
package com.minevo.xchat_android_core.user.bean;

import lombok.Data;

/**
 * A gift on the user's gift wall and how many of it were received.
 */
@Data
public class GiftWallInfo {
    private int giftId;
    private String giftName;
    private String picUrl;
    private int reciveCount;
}
