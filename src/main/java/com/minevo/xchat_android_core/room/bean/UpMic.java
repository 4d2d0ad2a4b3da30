/*
 * Event object holding one public account string, set by the constructor.
 */
package com.minevo.xchat_android_core.room.bean;

/** 请求为该用户选择上麦的麦位 */
public class UpMic {
    public String acount;

    public UpMic(String acount) {
        this.acount = acount;
    }
}
