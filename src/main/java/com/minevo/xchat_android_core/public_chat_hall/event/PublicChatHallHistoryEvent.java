/*
 * Carries a batch of NIM chat room messages, and the chained setter returns the event so it can be
 * filled inline.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/** 拉取到的公聊大厅历史消息 */
@Data
@Accessors(chain = true)
public class PublicChatHallHistoryEvent {
    private List<ChatRoomMessage> messages;
}
