// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class NimRobotInfo implements UserInfo {
    private final String account;
    private final String name;

    public NimRobotInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always null in this stub, while the NIM SDK gives the robot's avatar.
     */
    @Override
    public String getAvatar() {
        return null;
    }
}
