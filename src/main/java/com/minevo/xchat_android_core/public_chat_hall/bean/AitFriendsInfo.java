/*
 * Serializable Lombok bean, where atUids and atNames list the mentioned users' ids and names.
 */
package com.minevo.xchat_android_core.public_chat_hall.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** 公聊大厅里 @ 好友的消息 */
@Data
public class AitFriendsInfo implements Serializable {
    private String roomId;
    private String messageId;
    private String content;
    private List<String> atUids;
    private List<String> atNames;
}
