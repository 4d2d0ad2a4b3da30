package com.minevo.xchat_android_core.room.bean;

/** 请求房间弹出用户资料卡；micPosition 为麦位，-1 房主位，-2 不在麦上 */
public class ShowUserInfoDialog {
    public String acount;
    public int micPosition;

    public ShowUserInfoDialog(String acount, int micPosition) {
        this.acount = acount;
        this.micPosition = micPosition;
    }
}
