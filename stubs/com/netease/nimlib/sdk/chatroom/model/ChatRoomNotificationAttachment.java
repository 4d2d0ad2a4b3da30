// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Map;

import lombok.Getter;

@Getter
public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private final String operator;
    private final String operatorNick;
    private final ArrayList<String> targets;
    private final ArrayList<String> targetNicks;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick,
                                          ArrayList<String> targets, ArrayList<String> targetNicks, Map<String, Object> extension) {
        super(type);
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.targets = targets;
        this.targetNicks = targetNicks;
        this.extension = extension;
    }
}
