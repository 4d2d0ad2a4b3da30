/*
 * Lombok bean whose public isSelected flag also gets Lombok's isSelected() and setSelected();
 * packetId is the value sent back when withdrawing.
 */
package com.minevo.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * A red-packet withdrawal option of packetNum yuan; isSelected is the list's state.
 */
@Data
public class WithdrawRedListInfo {
    private int packetId;
    private double packetNum;
    public boolean isSelected;
}
