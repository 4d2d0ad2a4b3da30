// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class ChatRoomQueueChangeAttachment extends ChatRoomNotificationAttachment {
    private final ChatRoomQueueChangeType chatRoomQueueChangeType;
    private final String key;
    private final String content;

    public ChatRoomQueueChangeAttachment(String operator, String operatorNick, ChatRoomQueueChangeType type, String key, String content) {
        super(NotificationType.ChatRoomQueueChange, operator, operatorNick, new ArrayList<>(), new ArrayList<>(), null);
        this.chatRoomQueueChangeType = type;
        this.key = key;
        this.content = content;
    }
}
