/*
 * Lombok chained setters let this event be built and filled in one expression.
 */
package com.minevo.xchat_android_core.public_chat_hall.event;

import lombok.Data;
import lombok.experimental.Accessors;

/** 有人在公聊大厅 @ 了我，nick 为对方昵称 */
@Data
@Accessors(chain = true)
public class PublicChatHallAitMeEvent {
    private String nick;
}
