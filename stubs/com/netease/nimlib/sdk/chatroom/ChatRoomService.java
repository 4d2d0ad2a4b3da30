// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

/** The app's client in chat rooms; every request acts as the logged-in account. */
public class ChatRoomService {
    /**
     * retryCount is ignored in this stub, while the SDK uses it as the number of times to retry
     * entering the room.
     */
    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return NimServer.enterChatRoom(NimServer.me(), data);
    }

    public void exitChatRoom(String roomId) {
        NimServer.exitChatRoom(NimServer.me(), roomId);
    }

    public int getEnterErrorCode(String roomId) {
        return NimServer.enterErrorCode(roomId);
    }

    /**
     * resend is ignored in this stub, while the SDK treats a resent message as another attempt at
     * one that failed to send.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return NimServer.sendChatRoomMessage(NimServer.me(), message);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        return NimServer.fetchRoomInfo(roomId);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        return NimServer.fetchRoomMembers(roomId, type, time, limit);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return NimServer.fetchRoomMembers(roomId, accounts);
    }

    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        return NimServer.kickMember(NimServer.me(), roomId, account, notifyExtension);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean add, MemberOption option) {
        return NimServer.mark(NimServer.me(), 0, add, option.getRoomId(), option.getAccount());
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean add, MemberOption option) {
        return NimServer.mark(NimServer.me(), 1, add, option.getRoomId(), option.getAccount());
    }

    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify, Map<String, Object> notifyExtension) {
        return NimServer.updateMyRoomRole(NimServer.me(), roomId, update.getNick(), update.getAvatar(), update.getExtension(), needNotify, notifyExtension);
    }

    /** Puts an element in the room's queue; a transient one leaves the queue when its owner leaves the room. */
    public InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient) {
        return NimServer.offerQueue(NimServer.me(), roomId, key, value, isTransient);
    }

    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        return NimServer.pollQueue(NimServer.me(), roomId, key);
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        return NimServer.fetchQueue(roomId);
    }
}
