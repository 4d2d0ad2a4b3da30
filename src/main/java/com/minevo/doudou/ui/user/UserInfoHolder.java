/*
 * Wraps one UserInfo given at construction and returns it unchanged; no setter replaces it.
 */
package com.minevo.doudou.ui.user;

import com.minevo.xchat_android_core.user.bean.UserInfo;

/**
 * 用来保存、获取个人信息对象
 */

public class UserInfoHolder {
    private UserInfo userInfo;


    public UserInfoHolder(UserInfo userInfo) {
        this.userInfo=userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
