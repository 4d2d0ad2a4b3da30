/*
 * Lombok bean holding the key count and the key price.
 */
package com.minevo.xchat_android_core.room.box.bean;

import lombok.Data;

@Data
public class KeyInfo {
    private int keyNum;
    private int keyPrice;
}
