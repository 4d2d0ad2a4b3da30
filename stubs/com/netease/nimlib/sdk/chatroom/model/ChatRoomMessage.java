// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Here ChatRoomMessage is a class with a public constructor, while the NetEase SDK declares it an
 * interface.
 */
public class ChatRoomMessage extends IMMessage {
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessage(String roomId, MsgTypeEnum msgType) {
        super(roomId, SessionTypeEnum.ChatRoom, msgType);
    }

    @Override
    public ChatRoomMessage copy() {
        return (ChatRoomMessage) super.copy();
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }
}
