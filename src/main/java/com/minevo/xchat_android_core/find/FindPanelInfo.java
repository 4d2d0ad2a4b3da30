/*
 * Holds one discover panel's name, picture and jump target, with Lombok-generated getters,
 * setters, equals and hashCode.
 */
package com.minevo.xchat_android_core.find;

import lombok.Data;

/**
 * A discover panel; skipType says how skipUrl opens (see ImJumpHelper.jumpToSecondary).
 */
@Data
public class FindPanelInfo {
    private String panelName;
    private String panelPic;
    private int skipType;
    private String skipUrl;
}
