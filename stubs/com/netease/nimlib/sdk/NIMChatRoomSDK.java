// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

public class NIMChatRoomSDK {
    public static ChatRoomService getChatRoomService() {
        return NIMClient.getService(ChatRoomService.class);
    }

    public static ChatRoomServiceObserver getChatRoomServiceObserve() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
