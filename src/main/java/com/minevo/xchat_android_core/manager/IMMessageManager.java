/*
 * Reads message state from the NIM SDK: the total unread count, and a filter that keeps only
 * custom messages.
 */
package com.minevo.xchat_android_core.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The private and team messages: unread count, and which received ones carry server notices.
 */
public class IMMessageManager {
    private static final IMMessageManager INSTANCE = new IMMessageManager();

    public static IMMessageManager get() {
        return INSTANCE;
    }

    /** Unread messages over all sessions. */
    public int queryUnreadMsg() {
        // Asks the NIM MsgService each time; nothing is cached here.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /** The messages with a custom attachment, the only ones a server notice comes in. */
    public static List<IMMessage> filterMessage(List<IMMessage> messages) {
        // Always returns a new list, empty for null input, in the input's order; custom messages
        // without an attachment are dropped.
        List<IMMessage> custom = new ArrayList<>();
        if (messages != null) {
            for (IMMessage m : messages) {
                if (m.getMsgType() == MsgTypeEnum.custom && m.getAttachment() != null) custom.add(m);
            }
        }
        return custom;
    }
}
