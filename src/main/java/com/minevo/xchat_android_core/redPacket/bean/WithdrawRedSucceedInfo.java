/*
 * Single-field Lombok bean returned by RedPacketModel.getRedWithdraw.
 */
package com.minevo.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * The red-packet balance left after a withdrawal, in yuan.
 */
@Data
public class WithdrawRedSucceedInfo {
    private double packetNum;
}
