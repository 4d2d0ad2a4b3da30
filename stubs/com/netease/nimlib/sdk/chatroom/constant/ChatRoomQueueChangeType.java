// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.constant;

public enum ChatRoomQueueChangeType {
    OFFER, POLL
}
