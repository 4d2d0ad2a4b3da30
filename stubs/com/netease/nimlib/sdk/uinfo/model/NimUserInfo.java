// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

public class NimUserInfo implements UserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final GenderEnum gender;

    public NimUserInfo(String account, String name, String avatar, GenderEnum gender) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.gender = gender;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public GenderEnum getGenderEnum() {
        return gender;
    }
}
