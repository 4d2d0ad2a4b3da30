/*
 * Serializable Lombok bean that AitMeAttachment converts to and from JSON, with all its ids held
 * as strings.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;

import lombok.Data;

/** 私聊里告诉对方"在公聊大厅 @ 了你"；atUid/atName 为发起 @ 的人，routerType 为点击后的跳转 */
@Data
public class AitMeInfo implements Serializable {
    private String roomId;
    private String messageId;
    private String atUid;
    private String atName;
    private String content;
    private int routerType;
}
