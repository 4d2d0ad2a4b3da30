/*
 * Plain event object; the constructor sets both public fields, which stay mutable afterwards.
 */
package com.minevo.xchat_android_core.room.bean;

/** 请求房间弹出用户资料卡：acount 为用户，micPosition 为麦位 */
public class ShowUserInfoDialog {
    public String acount;
    public int micPosition;

    public ShowUserInfoDialog(String acount, int micPosition) {
        this.acount = acount;
        this.micPosition = micPosition;
    }
}
