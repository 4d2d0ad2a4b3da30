/*
 * Serializable Lombok bean; Lombok names the flag's getter isNeedAlert.
 */
package com.minevo.xchat_android_core.redPacket.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A red packet just received; needAlert asks for the dialog.
 */
@Data
public class RedPacketInfoV2 implements Serializable {
    private boolean needAlert;
}
