/*
 * Holds what one noble level is allowed. Each boolean getter reads its byte flag as on only when
 * it is greater than zero, so zero and negative values read as off.
 */
package com.minevo.xchat_android_core.noble;

import java.io.Serializable;

/**
 * What a noble level may do. The flags are bytes (1 on, 0 off) so that
 * NobleUtil.getNobleRightItemCounts can count them by reflection.
 */
public class NobleRight implements Serializable {
    private int level;
    /**
     * Starts as the empty string rather than null, so getName returns a non-null value unless
     * something sets null.
     */
    private String name = "";
    /**
     * A new right needs both a byte field here and an is-getter below that compares it with zero.
     */
    private byte prevent;
    private byte micHalo;
    private byte micDecorate;
    private byte chatBubble;
    private byte enterNotice;
    private byte openEffect;
    private byte userMedal;
    private byte roomMedal;
    private byte screenMedal;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /** 防踢下麦 */
    public boolean isPrevent() {
        return prevent > 0;
    }

    public boolean isMicHalo() {
        return micHalo > 0;
    }

    public boolean isMicDecorate() {
        return micDecorate > 0;
    }

    public boolean isChatBubble() {
        return chatBubble > 0;
    }

    public boolean isEnterNotice() {
        return enterNotice > 0;
    }

    public boolean isOpenEffect() {
        return openEffect > 0;
    }

    public boolean isUserMedal() {
        return userMedal > 0;
    }

    public boolean isRoomMedal() {
        return roomMedal > 0;
    }

    public boolean isScreenMedal() {
        return screenMedal > 0;
    }
}
