// Stand-in for the NetEase IM UI kit (works on the in-memory IM of com.netease.nimlib.NimServer).
package com.netease.nim.uikit.business.chatroom.helper;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomHelper {
    /** Puts the sender's role in the room (MemberType name) under "type" in the message's remote extension. */
    public static void buildMemberTypeInRemoteExt(ChatRoomMessage message, String roomId) {
        String me = NimServer.me();
        if (me == null) return;
        List<ChatRoomMember> members = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(roomId, Collections.singletonList(me))).data;
        if (members == null || members.isEmpty()) return;
        Map<String, Object> ext = message.getRemoteExtension() == null ? new HashMap<>() : message.getRemoteExtension();
        ext.put("type", members.get(0).getMemberType().name());
        message.setRemoteExtension(ext);
    }
}
