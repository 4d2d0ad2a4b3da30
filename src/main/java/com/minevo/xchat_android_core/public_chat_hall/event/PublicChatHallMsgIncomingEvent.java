/*
 * Wraps a single NIM chat room message, and Lombok's chained accessors let it be built and filled
 * inline.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import lombok.Data;
import lombok.experimental.Accessors;

/** 公聊大厅收到一条新消息 */
@Data
@Accessors(chain = true)
public class PublicChatHallMsgIncomingEvent {
    private ChatRoomMessage chatRoomMessage;
}
