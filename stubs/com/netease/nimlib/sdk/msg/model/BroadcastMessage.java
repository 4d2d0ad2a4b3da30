// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class BroadcastMessage implements Serializable {
    private final long id;
    private final String fromAccount;
    private final String content;
    private final long time = System.currentTimeMillis();

    public BroadcastMessage(long id, String fromAccount, String content) {
        this.id = id;
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
