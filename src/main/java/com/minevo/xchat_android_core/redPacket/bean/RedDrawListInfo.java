/*
 * Lombok bean pairing a nickname with the withdrawn amount as a double.
 */
package com.minevo.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * A recent red-packet withdrawal (amount in yuan) for the scrolling list.
 */
@Data
public class RedDrawListInfo {
    private String nick;
    private double packetNum;
}
