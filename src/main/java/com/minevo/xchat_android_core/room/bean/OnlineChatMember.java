/*
 * Row bean with public fields: the IM member plus three role flags.
 */
package com.minevo.xchat_android_core.room.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/** 在线列表的一行 */
public class OnlineChatMember {
    public ChatRoomMember chatRoomMember;
    public boolean isOnMic;
    public boolean isAdmin;
    public boolean isRoomOwer;
}
