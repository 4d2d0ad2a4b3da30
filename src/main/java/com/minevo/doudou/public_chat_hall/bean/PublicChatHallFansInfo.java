/*
 * Pairs a FansInfo record with a mutable selection flag that starts false; callers set both
 * themselves, and toString prints the record and the flag together.
 */
package com.minevo.doudou.public_chat_hall.bean;

import com.minevo.xchat_android_core.user.bean.FansInfo;

public class PublicChatHallFansInfo {

    private FansInfo fansInfo;
    private boolean isSelected;

    public FansInfo getFansInfo() {
        return fansInfo;
    }

    public void setFansInfo(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String toString() {
        return "PublicChatHallFansInfo{" +
                "fansInfo=" + fansInfo +
                ", isSelected=" + isSelected +
                '}';
    }
}
