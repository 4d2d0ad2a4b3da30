// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class RevokeMsgNotification implements Serializable {
    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
