/*
 * Serializable Lombok bean with a single double field holding the balance.
 */
package com.minevo.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * The user's red-packet balance, in yuan.
 */
@Data
public class RedPacketInfo implements Serializable {
    private double packetNum;
}
