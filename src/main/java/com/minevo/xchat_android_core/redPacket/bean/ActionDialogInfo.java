/*
 * Lombok generates getters, setters, equals and toString for both string fields.
 */
package com.minevo.xchat_android_core.redPacket.bean;

import lombok.Data;

/**
 * An event banner shown in rooms: its picture, and the page it opens.
 */
@Data
public class ActionDialogInfo {
    private String alertWinPic;
    private String skipUrl;
}
