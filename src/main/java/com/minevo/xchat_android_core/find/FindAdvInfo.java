/*
 * Holds one advertisement of the discover page, with Lombok-generated accessors for the four
 * fields the server sends.
 */
package com.minevo.xchat_android_core.find;

import lombok.Data;

/**
 * A discover ad; skipType says how skipUri opens (see ImJumpHelper.jumpToSecondary).
 */
@Data
public class FindAdvInfo {
    private String advName;
    private String advIcon;
    private int skipType;
    private String skipUri;
}
