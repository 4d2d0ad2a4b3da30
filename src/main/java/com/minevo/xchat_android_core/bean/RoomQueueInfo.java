/*
 * Public mutable holder pairing a seat's RoomMicInfo with its member. The constructor sets only
 * those two, so gender stays 0 and giftValueData null until assigned.
 */
package com.minevo.xchat_android_core.bean;

import com.minevo.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

/**
 * One mic seat: its state and the member on it (null when empty).
 */
public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;
    public int gender;
    public GiftValueData giftValueData;

    public RoomQueueInfo(RoomMicInfo roomMicInfo, ChatRoomMember chatRoomMember) {
        mRoomMicInfo = roomMicInfo;
        mChatRoomMember = chatRoomMember;
    }
}
