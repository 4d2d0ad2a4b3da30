// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomMemberBlackAdd, ChatRoomMemberBlackRemove,
    ChatRoomMemberMuteAdd, ChatRoomMemberMuteRemove, ChatRoomManagerAdd, ChatRoomManagerRemove,
    ChatRoomInfoUpdated, ChatRoomMyRoomRoleUpdated, ChatRoomQueueChange
}
