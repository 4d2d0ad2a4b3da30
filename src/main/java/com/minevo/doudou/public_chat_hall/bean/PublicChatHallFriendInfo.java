/*
 * Pairs a UserInfo record with a mutable selection flag that starts false; the no-argument
 * constructor leaves the record null until setUserInfo is called, and toString prints both.
 */
package com.minevo.doudou.public_chat_hall.bean;

import com.minevo.xchat_android_core.user.bean.UserInfo;

public class PublicChatHallFriendInfo {

    private boolean isSelected;
    private UserInfo userInfo;

    public PublicChatHallFriendInfo() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "PublicChatHallFriendInfo{" +
                "userInfo=" + userInfo +
                ", isSelected=" + isSelected +
                '}';
    }
}
