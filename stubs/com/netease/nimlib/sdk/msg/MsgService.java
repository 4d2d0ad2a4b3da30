// Stand-in for the NetEase IM SDK (in-memory IM inside the app process, see com.netease.nimlib.NimServer).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";

    /** Returning true drops a received message before it is stored or observed. */
    public interface IMMessageFilter {
        boolean shouldIgnore(IMMessage message);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.parser = parser;
    }

    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimServer.filter = filter;
    }

    /**
     * resend is ignored in this stub, while the SDK treats a resent message as another attempt at
     * one that failed to send.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimServer.send(NimServer.me(), message);
    }

    /** The newest {@code limit} messages of a session older than the {@code offset} newest ones, oldest first. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long offset, int limit) {
        String me = NimServer.me();
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS,
                me == null ? new ArrayList<>() : NimServer.session(me, account, type, (int) offset, limit), null);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> l = new ArrayList<>();
        String me = NimServer.me();
        if (me != null) for (IMMessage m : NimServer.messages(me)) if (uuids.contains(m.getUuid())) l.add(m);
        return l;
    }

    public void saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        message.setTime(time);
        NimServer.saveLocal(message, notify);
    }

    public void updateIMMessage(IMMessage message) {
        NimServer.update(message);
    }

    public void clearChattingHistory(String account, SessionTypeEnum type) {
        NimServer.clearHistory(account, type);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        String me = NimServer.me();
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, me == null ? new ArrayList<>() : NimServer.recentContacts(me), null);
    }

    public int getTotalUnreadCount() {
        int n = 0;
        String me = NimServer.me();
        if (me != null) for (RecentContact rc : NimServer.recentContacts(me)) n += rc.getUnreadCount();
        return n;
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        NimServer.clearUnread(account, type);
    }

    public void clearAllUnreadCount() {
        NimServer.clearUnread(null, null);
    }

    /** The session the user is looking at gets no unread counts; NONE: the user looks at none. */
    public void setChattingAccount(String account, SessionTypeEnum type) {
        NimServer.setChatting(MSG_CHATTING_ACCOUNT_NONE.equals(account) ? null : account, type);
    }
}
