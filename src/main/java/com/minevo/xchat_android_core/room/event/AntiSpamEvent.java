package com.minevo.xchat_android_core.room.event;

/** 发送的消息命中了敏感词 */
public class AntiSpamEvent {
}
