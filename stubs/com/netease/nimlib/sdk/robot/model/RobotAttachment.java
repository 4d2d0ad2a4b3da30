// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    private final String fromRobotAccount;

    public RobotAttachment(String fromRobotAccount) {
        this.fromRobotAccount = fromRobotAccount;
    }

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"robotAccid\":\"" + fromRobotAccount + "\"}";
    }
}
