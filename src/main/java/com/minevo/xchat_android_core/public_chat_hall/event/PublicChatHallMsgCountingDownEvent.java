package com.minevo.xchat_android_core.public_chat_hall.event;

/** 发言间隔倒计时走了一秒，刷新发送按钮 */
public class PublicChatHallMsgCountingDownEvent {
}
