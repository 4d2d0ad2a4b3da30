// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static ChatRoomMessage createChatRoomCustomMessage(String roomId, MsgAttachment attachment) {
        ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.custom);
        m.setAttachment(attachment);
        return m;
    }

    /** A local tip (never sent); its text is set with setContent. */
    public static ChatRoomMessage createTipMessage(String roomId) {
        return new ChatRoomMessage(roomId, MsgTypeEnum.tip);
    }
}
