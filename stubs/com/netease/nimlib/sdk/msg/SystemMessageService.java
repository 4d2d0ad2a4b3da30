// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg;

/** No system messages (friend or team requests) are produced here: they go through the app's backend. */
public class SystemMessageService {
    /**
     * Does nothing in this stub, while the NIM SDK clears the unread count of system messages
     * here.
     */
    public void resetSystemMessageUnreadCount() {
    }
}
