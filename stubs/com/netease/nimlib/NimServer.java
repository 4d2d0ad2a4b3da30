// Stand-in for the NetEase IM server and its push channel: an in-memory IM inside the app's process.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM server: accounts with tokens, per-account message stores and recent contacts, chat rooms
 * (members, roles, mutes, blacklist, queue) and teams. The app's client is
 * the one account logged in through AuthService ({@link #me()}); every other account is driven
 * through {@link #peer(String)} by a test or the start, e.g.
 * {@code NimServer.peer("1002").sendText("1001", SessionTypeEnum.P2P, "hi")}.
 * Observers of the app's client are called on the main thread, after the request's own callback.
 */
public final class NimServer {
    public static final String ONLINE_STATUS = "status", RECEIVE = "receive", MSG_STATUS = "msgStatus",
            RECENT = "recent", CUSTOM_NOTIFICATION = "notification", BROADCAST = "broadcast",
            ROOM_RECEIVE = "roomReceive", ROOM_STATUS = "roomStatus", ROOM_KICK = "roomKick",
            TEAM_UPDATE = "teamUpdate", TEAM_REMOVE = "teamRemove", TEAM_MEMBER_UPDATE = "memberUpdate",
            TEAM_MEMBER_REMOVE = "memberRemove", USER_INFO = "userInfo";

    public static MsgAttachmentParser parser;
    public static MsgService.IMMessageFilter filter;
    public static int kickedClientType;

    /**
     * Accounts, messages, rooms and teams live only in these static fields, so they are gone when
     * the process ends; the NetEase server keeps them.
     */
    private static String me;
    private static final Map<String, List<Observer>> observers = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, List<IMMessage>> store = new HashMap<>();
    private static final Map<String, Map<String, RecentContact>> recents = new HashMap<>();
    private static final Map<String, String> chatting = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    private static final Map<String, Integer> enterErrors = new HashMap<>();
    private static final Map<String, TeamData> teams = new HashMap<>();
    /** "owner/account": owner refuses account's private messages (the backend's blacklist). */
    private static final Set<String> blocked = new HashSet<>();

    private static final class Room {
        final String id, creator;
        Map<String, Object> extension;
        boolean valid = true;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
        final Map<String, String> transientKeys = new HashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();

        Room(String id, String creator, Map<String, Object> extension) {
            this.id = id;
            this.creator = creator;
            this.extension = extension;
        }

        ChatRoomMember online(String account) {
            ChatRoomMember m = members.get(account);
            return m != null && m.isOnline() ? m : null;
        }
    }

    private static final class TeamData {
        final String id;
        String name;
        final TeamTypeEnum type;
        boolean allMute;
        final Map<String, TeamMember> members = new LinkedHashMap<>();

        TeamData(String id, String name, TeamTypeEnum type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }

        Team view(String account) {
            return new Team(id, name, type, members.size(), members.containsKey(account));
        }
    }

    private NimServer() {
    }

    // ---------------------------------------------------------------- dispatch

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static synchronized void observe(String key, Observer<?> observer, boolean register) {
        List<Observer> list = observers.get(key);
        if (list == null) observers.put(key, list = new ArrayList<>());
        list.remove(observer);
        if (register) list.add(observer);
    }

    /** Calls the observers of the app's client, after callbacks posted in the same turn. */
    @SuppressWarnings("unchecked")
    private static void fire(String key, Object event) {
        post(() -> post(() -> {
            List<Observer> list;
            synchronized (NimServer.class) {
                list = observers.containsKey(key) ? new ArrayList<>(observers.get(key)) : Collections.emptyList();
            }
            for (Observer o : list) o.onEvent(event);
        }));
    }

    private static void fireFor(String account, String key, Object event) {
        if (account.equals(me)) fire(key, event);
    }

    private static <T> InvocationFuture<T> ok(T result) {
        return new InvocationFuture<>(ResponseCode.RES_SUCCESS, result, null);
    }

    private static <T> InvocationFuture<T> fail(int code) {
        return new InvocationFuture<>(code, null, null);
    }

    private static <T> List<T> listOf(T t) {
        List<T> l = new ArrayList<>();
        l.add(t);
        return l;
    }

    // ---------------------------------------------------------------- accounts

    /** The backend registers each account's token here when it hands the token to the app. */
    public static synchronized void registerAccount(String account, String token) {
        tokens.put(account, token);
    }

    public static synchronized void setUserInfo(String account, String name, String avatar, GenderEnum gender) {
        users.put(account, new NimUserInfo(account, name, avatar, gender));
        if (me != null) fire(USER_INFO, listOf(account));
    }

    public static synchronized NimUserInfo userInfo(String account) {
        return users.get(account);
    }

    public static synchronized String me() {
        return me;
    }

    private static void setStatus(StatusCode code) {
        fire(ONLINE_STATUS, code);
    }

    public static synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        String token = info == null ? null : tokens.get(info.getAccount());
        if (token == null || !token.equals(info.getToken())) return fail(ResponseCode.RES_EPASSWORD);
        if (me != null && !me.equals(info.getAccount())) leaveAll();
        me = info.getAccount();
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        return ok(info);
    }

    public static synchronized void logout() {
        if (me == null) return;
        leaveAll();
        me = null;
        setStatus(StatusCode.UNLOGIN);
    }

    /** Another client of the app's account logs in: the app's client is kicked out. */
    public static synchronized void kickOut(int clientType) {
        if (me == null) return;
        kickedClientType = clientType;
        leaveAll();
        me = null;
        setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
    }

    private static void leaveAll() {
        for (Room r : new ArrayList<>(rooms.values())) if (r.online(me) != null) exitChatRoom(me, r.id);
    }

    private static boolean known(String account) {
        return tokens.containsKey(account) || users.containsKey(account);
    }

    // ---------------------------------------------------------------- messages

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private static MsgAttachment reparse(IMMessage m) {
        MsgAttachment a = m.getAttachment();
        return m.getMsgType() == MsgTypeEnum.custom && parser != null && a != null ? parser.parse(a.toJson(true)) : a;
    }

    private static IMMessage received(IMMessage m, String sessionId) {
        IMMessage c = m.copy();
        c.setSessionId(sessionId);
        c.setDirect(MsgDirectionEnum.In);
        c.setAttachment(reparse(m));
        return c;
    }

    private static RecentContact keep(String account, IMMessage m, boolean unread) {
        if (m.getConfig() == null || m.getConfig().enableHistory) messages(account).add(m);
        Map<String, RecentContact> map = recents.get(account);
        if (map == null) recents.put(account, map = new LinkedHashMap<>());
        String k = key(m.getSessionId(), m.getSessionType());
        RecentContact rc = map.get(k);
        if (rc == null) map.put(k, rc = new RecentContact(m.getSessionId(), m.getSessionType()));
        rc.update(m, unread && (m.getConfig() == null || m.getConfig().enableUnreadCount));
        fireFor(account, RECENT, listOf(rc));
        return rc;
    }

    private static void deliver(String account, IMMessage m) {
        if (account.equals(me) && filter != null && filter.shouldIgnore(m)) return;
        keep(account, m, !key(m.getSessionId(), m.getSessionType()).equals(chatting.get(account)));
        fireFor(account, RECEIVE, listOf(m));
    }

    public static synchronized InvocationFuture<Void> send(String from, IMMessage m) {
        if (from == null) return fail(ResponseCode.RES_EXCEPTION);
        List<String> to = new ArrayList<>();
        if (m.getSessionType() == SessionTypeEnum.P2P) {
            if (!known(m.getSessionId())) return fail(ResponseCode.RES_ENONEXIST);
            if (blocked.contains(m.getSessionId() + "/" + from)) return fail(ResponseCode.RES_IN_BLACK_LIST);
            to.add(m.getSessionId());
        } else if (m.getSessionType() == SessionTypeEnum.Team) {
            TeamData t = teams.get(m.getSessionId());
            if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
            TeamMember tm = t.members.get(from);
            if (tm == null) return fail(ResponseCode.RES_TEAM_NOT_MEMBER);
            if (tm.isMute() || t.allMute && tm.getType() == TeamMemberType.Normal) return fail(ResponseCode.RES_TEAM_ENACCESS);
            to.addAll(t.members.keySet());
            to.remove(from);
        } else {
            return fail(ResponseCode.RES_EPARAM);
        }
        m.setFromAccount(from);
        m.setTime(System.currentTimeMillis());
        m.setStatus(MsgStatusEnum.success);
        keep(from, m, false);
        fireFor(from, MSG_STATUS, m);
        for (String r : to) {
            deliver(r, received(m, m.getSessionType() == SessionTypeEnum.P2P ? from : m.getSessionId()));
        }
        return ok(null);
    }

    public static synchronized void block(String owner, String account, boolean add) {
        if (add) blocked.add(owner + "/" + account);
        else blocked.remove(owner + "/" + account);
    }

    public static synchronized List<IMMessage> messages(String account) {
        List<IMMessage> l = store.get(account);
        if (l == null) store.put(account, l = new ArrayList<>());
        return l;
    }

    /** The session's messages in time order, skipping the newest {@code offset} and taking at most {@code limit}. */
    public static synchronized List<IMMessage> session(String account, String sessionId, SessionTypeEnum type, int offset, int limit) {
        List<IMMessage> l = new ArrayList<>();
        for (IMMessage m : messages(account)) if (m.getSessionId().equals(sessionId) && m.getSessionType() == type) l.add(m);
        int end = Math.max(0, l.size() - offset);
        return new ArrayList<>(l.subList(Math.max(0, end - limit), end));
    }

    public static synchronized void saveLocal(IMMessage m, boolean notify) {
        if (me == null) return;
        m.setStatus(MsgStatusEnum.success);
        keep(me, m, false);
        if (notify) fire(RECEIVE, listOf(m));
    }

    public static synchronized void update(IMMessage m) {
        List<IMMessage> l = messages(me == null ? "" : me);
        for (int i = 0; i < l.size(); i++) if (l.get(i).isTheSame(m)) l.set(i, m);
    }

    public static synchronized void clearHistory(String sessionId, SessionTypeEnum type) {
        if (me == null) return;
        List<IMMessage> l = messages(me);
        for (IMMessage m : new ArrayList<>(l)) if (m.getSessionId().equals(sessionId) && m.getSessionType() == type) l.remove(m);
    }

    public static synchronized List<RecentContact> recentContacts(String account) {
        List<RecentContact> l = recents.containsKey(account) ? new ArrayList<>(recents.get(account).values()) : new ArrayList<>();
        Collections.sort(l, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return l;
    }

    /** Clears the unread count of one session of the app's client, or of all sessions when sessionId is null. */
    public static synchronized void clearUnread(String sessionId, SessionTypeEnum type) {
        List<RecentContact> changed = new ArrayList<>();
        for (RecentContact rc : recentContacts(me == null ? "" : me)) {
            if ((sessionId == null || rc.getContactId().equals(sessionId) && rc.getSessionType() == type) && rc.getUnreadCount() > 0) {
                rc.setUnreadCount(0);
                changed.add(rc);
            }
        }
        if (!changed.isEmpty()) fire(RECENT, changed);
    }

    public static synchronized void setChatting(String sessionId, SessionTypeEnum type) {
        if (me == null) return;
        if (sessionId == null) {
            chatting.remove(me);
        } else {
            chatting.put(me, key(sessionId, type));
            clearUnread(sessionId, type);
        }
    }

    /** A server-wide broadcast (e.g. the all-server gift banner) to the app's client. */
    public static synchronized void broadcast(String content) {
        if (me != null) fire(BROADCAST, new BroadcastMessage(content));
    }

    // ---------------------------------------------------------------- chat rooms

    /** The backend creates a room's chat room when the room is opened; its extension carries roomInfo / micQueue. */
    public static synchronized void createChatRoom(String roomId, String creator, Map<String, Object> extension) {
        if (!rooms.containsKey(roomId)) rooms.put(roomId, new Room(roomId, creator, extension));
    }

    /** The backend changes a room: the extension is replaced (when given) and ChatRoomInfoUpdated goes to every member. */
    public static synchronized void updateChatRoomInfo(String roomId, Map<String, Object> extension, Map<String, Object> notifyExtension) {
        Room r = rooms.get(roomId);
        if (r == null) return;
        if (extension != null) r.extension = extension;
        notify(r, NotificationType.ChatRoomInfoUpdated, r.creator, new ArrayList<>(), notifyExtension);
    }

    /** The room is closed: everyone in it is kicked out with CHAT_ROOM_INVALID. */
    public static synchronized void closeChatRoom(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) return;
        r.valid = false;
        for (ChatRoomMember m : new ArrayList<>(r.members.values())) {
            if (m.isOnline()) kick(r, m, ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID, null);
        }
    }

    private static ChatRoomInfo info(Room r) {
        int online = 0;
        for (ChatRoomMember m : r.members.values()) if (m.isOnline()) online++;
        return new ChatRoomInfo(r.id, r.extension, online);
    }

    private static ChatRoomMember record(Room r, String account) {
        ChatRoomMember m = r.members.get(account);
        if (m == null) {
            m = new ChatRoomMember();
            m.setRoomId(r.id);
            m.setAccount(account);
            m.setMemberType(account.equals(r.creator) ? MemberType.CREATOR : MemberType.GUEST);
            NimUserInfo u = users.get(account);
            if (u != null) {
                m.setNick(u.getName());
                m.setAvatar(u.getAvatar());
            }
            r.members.put(account, m);
        }
        return m;
    }

    private static boolean manages(Room r, String operator, ChatRoomMember target) {
        ChatRoomMember op = r.members.get(operator);
        if (op == null) return false;
        if (op.getMemberType() == MemberType.CREATOR) return target == null || target.getMemberType() != MemberType.CREATOR;
        return op.getMemberType() == MemberType.ADMIN && (target == null
                || target.getMemberType() != MemberType.CREATOR && target.getMemberType() != MemberType.ADMIN);
    }

    private static void deliver(Room r, ChatRoomMessage m, String except) {
        for (ChatRoomMember member : r.members.values()) {
            if (member.isOnline() && !member.getAccount().equals(except)) {
                ChatRoomMessage c = m.copy();
                c.setDirect(MsgDirectionEnum.In);
                c.setAttachment(reparse(m));
                fireFor(member.getAccount(), ROOM_RECEIVE, listOf(c));
            }
        }
    }

    private static void notify(Room r, NotificationType type, String operator, List<String> targets, Map<String, Object> ext) {
        ArrayList<String> nicks = new ArrayList<>();
        for (String t : targets) nicks.add(r.members.containsKey(t) ? r.members.get(t).getNick() : null);
        ChatRoomMember op = r.members.get(operator);
        send(r, op, new ChatRoomNotificationAttachment(type, operator, op == null ? null : op.getNick(), new ArrayList<>(targets), nicks, ext));
    }

    private static void send(Room r, ChatRoomMember op, ChatRoomNotificationAttachment attachment) {
        ChatRoomMessage m = new ChatRoomMessage(r.id, MsgTypeEnum.notification);
        m.setFromAccount(attachment.getOperator());
        m.setAttachment(attachment);
        m.setStatus(MsgStatusEnum.success);
        if (op != null) m.setChatRoomMessageExtension(new ChatRoomMessageExtension(op.getNick(), op.getAvatar(), op.getExtension()));
        deliver(r, m, null);
    }

    private static void queueChanged(Room r, String operator, ChatRoomQueueChangeType type, String key, String content) {
        ChatRoomMember op = r.members.get(operator);
        send(r, op, new ChatRoomQueueChangeAttachment(operator, op == null ? null : op.getNick(), type, key, content));
    }

    private static void leave(Room r, ChatRoomMember m) {
        m.setOnline(false);
        if (m.getMemberType() == MemberType.GUEST && !m.isInBlackList() && !m.isMuted()) r.members.remove(m.getAccount());
        for (Map.Entry<String, String> e : new ArrayList<>(r.transientKeys.entrySet())) {
            if (e.getValue().equals(m.getAccount())) {
                r.transientKeys.remove(e.getKey());
                queueChanged(r, m.getAccount(), ChatRoomQueueChangeType.POLL, e.getKey(), r.queue.remove(e.getKey()));
            }
        }
    }

    private static void kick(Room r, ChatRoomMember m, ChatRoomKickOutEvent.ChatRoomKickOutReason reason, Map<String, Object> ext) {
        leave(r, m);
        fireFor(m.getAccount(), ROOM_KICK, new ChatRoomKickOutEvent(r.id, reason, ext));
    }

    public static synchronized InvocationFuture<EnterChatRoomResultData> enterChatRoom(String account, EnterChatRoomData data) {
        Room r = data == null ? null : rooms.get(data.getRoomId());
        int code = account == null ? ResponseCode.RES_CHATROOM_NOT_LOGIN : r == null || !r.valid ? ResponseCode.RES_ENONEXIST
                : r.members.containsKey(account) && r.members.get(account).isInBlackList() ? ResponseCode.RES_CHATROOM_BLACKLIST : 200;
        if (account != null && account.equals(me) && data != null) enterErrors.put(data.getRoomId(), code);
        if (code != 200) return fail(code);
        ChatRoomMember m = record(r, account);
        if (data.getNick() != null) m.setNick(data.getNick());
        if (data.getAvatar() != null) m.setAvatar(data.getAvatar());
        if (data.getExtension() != null) m.setExtension(data.getExtension());
        m.setOnline(true);
        m.setEnterTime(System.currentTimeMillis());
        fireFor(account, ROOM_STATUS, new ChatRoomStatusChangeData(r.id, StatusCode.LOGINED));
        notify(r, NotificationType.ChatRoomMemberIn, account, listOf(account), data.getNotifyExtension());
        return ok(new EnterChatRoomResultData(r.id, info(r), m.copy()));
    }

    public static synchronized int enterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    public static synchronized void exitChatRoom(String account, String roomId) {
        Room r = rooms.get(roomId);
        ChatRoomMember m = r == null || account == null ? null : r.online(account);
        if (m == null) return;
        leave(r, m);
        notify(r, NotificationType.ChatRoomMemberExit, account, listOf(account), null);
    }

    public static synchronized InvocationFuture<Void> sendChatRoomMessage(String from, ChatRoomMessage message) {
        Room r = rooms.get(message.getSessionId());
        if (r == null || !r.valid) return fail(ResponseCode.RES_ENONEXIST);
        ChatRoomMember m = from == null ? null : r.online(from);
        if (m == null) return fail(ResponseCode.RES_CHATROOM_NOT_LOGIN);
        if (m.isMuted()) return fail(ResponseCode.RES_CHATROOM_MUTED);
        message.setFromAccount(from);
        message.setTime(System.currentTimeMillis());
        message.setStatus(MsgStatusEnum.success);
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(m.getNick(), m.getAvatar(), m.getExtension()));
        // The server keeps what was sent, not the sender's object (whose attachment may change later).
        ChatRoomMessage kept = message.copy();
        kept.setAttachment(reparse(message));
        r.history.add(kept);
        deliver(r, message, from);
        return ok(null);
    }

    /** The backend's own message in a room (e.g. the KTV song now sung), from its creator to everyone in it. */
    public static synchronized void roomMessage(String roomId, String attachmentJson) {
        Room r = rooms.get(roomId);
        if (r == null || !r.valid || parser == null) return;
        ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.custom);
        m.setAttachment(parser.parse(attachmentJson));
        m.setFromAccount(r.creator);
        m.setTime(System.currentTimeMillis());
        m.setStatus(MsgStatusEnum.success);
        r.history.add(m);
        deliver(r, m, null);
    }

    /** Messages sent in a room, oldest first. */
    public static synchronized List<ChatRoomMessage> chatRoomHistory(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? new ArrayList<>() : new ArrayList<>(r.history);
    }

    public static synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? fail(ResponseCode.RES_ENONEXIST) : ok(info(r));
    }

    public static synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, List<String> accounts) {
        Room r = rooms.get(roomId);
        if (r == null) return fail(ResponseCode.RES_ENONEXIST);
        List<ChatRoomMember> l = new ArrayList<>();
        for (String a : accounts) if (r.members.containsKey(a)) l.add(r.members.get(a).copy());
        return ok(l);
    }

    /** Members by query type, newest entry first, entered before {@code time} (0: now), at most {@code limit}. */
    public static synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room r = rooms.get(roomId);
        if (r == null) return fail(ResponseCode.RES_ENONEXIST);
        List<ChatRoomMember> l = new ArrayList<>();
        for (ChatRoomMember m : r.members.values()) {
            boolean guest = m.getMemberType() == MemberType.GUEST;
            boolean match = type == MemberQueryType.GUEST ? guest && m.isOnline()
                    : !guest && (type == MemberQueryType.NORMAL || m.isOnline());
            if (match && (time == 0 || m.getEnterTime() < time)) l.add(m.copy());
        }
        Collections.sort(l, (a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
        return ok(l.size() > limit ? new ArrayList<>(l.subList(0, limit)) : l);
    }

    public static synchronized InvocationFuture<Void> kickMember(String operator, String roomId, String account, Map<String, Object> ext) {
        Room r = rooms.get(roomId);
        ChatRoomMember m = r == null ? null : r.online(account);
        if (m == null) return fail(ResponseCode.RES_ENONEXIST);
        if (!manages(r, operator, m)) return fail(ResponseCode.RES_FORBIDDEN);
        kick(r, m, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, ext);
        notify(r, NotificationType.ChatRoomMemberKicked, operator, listOf(account), ext);
        return ok(null);
    }

    /** Blacklist (kind 0), manager (1) or mute (2) marks of a member, set by the room's creator or an admin. */
    public static synchronized InvocationFuture<ChatRoomMember> mark(String operator, int kind, boolean add, String roomId, String account) {
        Room r = rooms.get(roomId);
        if (r == null) return fail(ResponseCode.RES_ENONEXIST);
        ChatRoomMember op = r.members.get(operator), target = r.members.get(account);
        boolean allowed = kind == 1 ? op != null && op.getMemberType() == MemberType.CREATOR && target != op : manages(r, operator, target);
        if (!allowed) return fail(ResponseCode.RES_FORBIDDEN);
        ChatRoomMember m = record(r, account);
        NotificationType type;
        if (kind == 0) {
            m.setInBlackList(add);
            type = add ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove;
        } else if (kind == 1) {
            m.setMemberType(add ? MemberType.ADMIN : MemberType.NORMAL);
            type = add ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove;
        } else {
            m.setMuted(add);
            type = add ? NotificationType.ChatRoomMemberMuteAdd : NotificationType.ChatRoomMemberMuteRemove;
        }
        ChatRoomMember result = m.copy();
        notify(r, type, operator, listOf(account), null);
        if (kind == 0 && add && m.isOnline()) kick(r, m, ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED, null);
        if (!m.isOnline() && m.getMemberType() == MemberType.GUEST && !m.isInBlackList() && !m.isMuted()) r.members.remove(account);
        return ok(result);
    }

    public static synchronized InvocationFuture<Void> updateMyRoomRole(String account, String roomId, String nick, String avatar,
                                                                    Map<String, Object> extension, boolean needNotify, Map<String, Object> notifyExt) {
        Room r = rooms.get(roomId);
        ChatRoomMember m = r == null || account == null ? null : r.online(account);
        if (m == null) return fail(ResponseCode.RES_CHATROOM_NOT_LOGIN);
        if (nick != null) m.setNick(nick);
        if (avatar != null) m.setAvatar(avatar);
        if (extension != null) m.setExtension(extension);
        if (needNotify) notify(r, NotificationType.ChatRoomMyRoomRoleUpdated, account, listOf(account), notifyExt);
        return ok(null);
    }

    public static synchronized InvocationFuture<Void> offerQueue(String operator, String roomId, String key, String value, boolean isTransient) {
        Room r = rooms.get(roomId);
        if (r == null || operator == null || r.online(operator) == null) return fail(ResponseCode.RES_CHATROOM_NOT_LOGIN);
        r.queue.put(key, value);
        if (isTransient) r.transientKeys.put(key, operator);
        else r.transientKeys.remove(key);
        queueChanged(r, operator, ChatRoomQueueChangeType.OFFER, key, value);
        return ok(null);
    }

    public static synchronized InvocationFuture<Entry<String, String>> pollQueue(String operator, String roomId, String key) {
        Room r = rooms.get(roomId);
        if (r == null || operator == null || r.online(operator) == null) return fail(ResponseCode.RES_CHATROOM_NOT_LOGIN);
        if (key == null && !r.queue.isEmpty()) key = r.queue.keySet().iterator().next();
        if (key == null || !r.queue.containsKey(key)) return fail(ResponseCode.RES_ENONEXIST);
        String value = r.queue.remove(key);
        r.transientKeys.remove(key);
        queueChanged(r, operator, ChatRoomQueueChangeType.POLL, key, value);
        return ok(new Entry<>(key, value));
    }

    public static synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room r = rooms.get(roomId);
        if (r == null) return fail(ResponseCode.RES_ENONEXIST);
        List<Entry<String, String>> l = new ArrayList<>();
        for (Map.Entry<String, String> e : r.queue.entrySet()) l.add(new Entry<>(e.getKey(), e.getValue()));
        return ok(l);
    }

    // ---------------------------------------------------------------- teams

    /** The backend creates a team; the first account is its owner. */
    public static synchronized void createTeam(String tid, String name, TeamTypeEnum type, String owner, List<String> members) {
        TeamData t = new TeamData(tid, name, type);
        t.members.put(owner, new TeamMember(tid, owner, TeamMemberType.Owner));
        teams.put(tid, t);
        addTeamMembers(owner, tid, members);
    }

    /** The backend renames a team; its members hear the team update. */
    public static synchronized void renameTeam(String tid, String name) {
        TeamData t = teams.get(tid);
        if (t == null) return;
        t.name = name;
        teamChanged(t, new ArrayList<>(), new ArrayList<>());
    }

    public static synchronized Team team(String account, String tid) {
        TeamData t = teams.get(tid);
        return t == null ? null : t.view(account);
    }

    public static synchronized List<Team> teams(String account) {
        List<Team> l = new ArrayList<>();
        for (TeamData t : teams.values()) if (t.members.containsKey(account)) l.add(t.view(account));
        return l;
    }

    public static synchronized List<TeamMember> teamMembers(String tid) {
        TeamData t = teams.get(tid);
        return t == null ? new ArrayList<>() : new ArrayList<>(t.members.values());
    }

    private static TeamMemberType role(TeamData t, String account) {
        TeamMember m = t == null || account == null ? null : t.members.get(account);
        return m == null ? null : m.getType();
    }

    /**
     * Members get observer events only, and no notification message is added to the team session;
     * the NetEase server posts one there for such changes.
     */
    private static void teamChanged(TeamData t, List<TeamMember> changed, List<TeamMember> removed) {
        if (me == null) return;
        if (t.members.containsKey(me)) {
            fire(TEAM_UPDATE, listOf(t.view(me)));
            if (!changed.isEmpty()) fire(TEAM_MEMBER_UPDATE, changed);
            if (!removed.isEmpty()) fire(TEAM_MEMBER_REMOVE, removed);
        }
        for (TeamMember m : removed) if (m.getAccount().equals(me)) fire(TEAM_REMOVE, t.view(me));
    }

    public static synchronized InvocationFuture<Void> addTeamMembers(String operator, String tid, List<String> accounts) {
        TeamData t = teams.get(tid);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (role(t, operator) == null || role(t, operator) == TeamMemberType.Normal) return fail(ResponseCode.RES_TEAM_ENACCESS);
        List<TeamMember> added = new ArrayList<>();
        for (String a : accounts) {
            if (!t.members.containsKey(a)) {
                TeamMember m = new TeamMember(tid, a, TeamMemberType.Normal);
                t.members.put(a, m);
                added.add(m);
            }
        }
        teamChanged(t, added, new ArrayList<>());
        return ok(null);
    }

    /** Removes {@code account}: by itself (quit; the owner can't) or by the owner / a manager (kick a normal member). */
    public static synchronized InvocationFuture<Void> removeTeamMember(String operator, String tid, String account) {
        TeamData t = teams.get(tid);
        TeamMember m = t == null ? null : t.members.get(account);
        if (m == null) return fail(t == null ? ResponseCode.RES_TEAM_ENOTEXIST : ResponseCode.RES_TEAM_NOT_MEMBER);
        TeamMemberType op = role(t, operator);
        boolean allowed = account.equals(operator) ? m.getType() != TeamMemberType.Owner
                : op == TeamMemberType.Owner || op == TeamMemberType.Manager && m.getType() == TeamMemberType.Normal;
        if (!allowed) return fail(ResponseCode.RES_TEAM_ENACCESS);
        t.members.remove(account);
        teamChanged(t, new ArrayList<>(), listOf(m));
        return ok(null);
    }

    public static synchronized InvocationFuture<Void> dismissTeam(String operator, String tid) {
        TeamData t = teams.get(tid);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        if (role(t, operator) != TeamMemberType.Owner) return fail(ResponseCode.RES_TEAM_ENACCESS);
        teams.remove(tid);
        if (me != null && t.members.containsKey(me)) fire(TEAM_REMOVE, t.view(me));
        return ok(null);
    }

    /** The owner makes a member a manager or takes it back. */
    public static synchronized InvocationFuture<Void> setTeamManager(String operator, String tid, String account, boolean manager) {
        TeamData t = teams.get(tid);
        TeamMember m = t == null ? null : t.members.get(account);
        if (m == null) return fail(ResponseCode.RES_TEAM_NOT_MEMBER);
        if (role(t, operator) != TeamMemberType.Owner || m.getType() == TeamMemberType.Owner) return fail(ResponseCode.RES_TEAM_ENACCESS);
        m.setType(manager ? TeamMemberType.Manager : TeamMemberType.Normal);
        teamChanged(t, listOf(m), new ArrayList<>());
        return ok(null);
    }

    /** The owner or a manager mutes one member, or the whole team when account is null. */
    public static synchronized InvocationFuture<Void> muteTeam(String operator, String tid, String account, boolean mute) {
        TeamData t = teams.get(tid);
        if (t == null) return fail(ResponseCode.RES_TEAM_ENOTEXIST);
        TeamMemberType op = role(t, operator);
        TeamMember m = account == null ? null : t.members.get(account);
        if (account != null && m == null) return fail(ResponseCode.RES_TEAM_NOT_MEMBER);
        if (op == null || op == TeamMemberType.Normal || m != null && m.getType() != TeamMemberType.Normal && op != TeamMemberType.Owner) {
            return fail(ResponseCode.RES_TEAM_ENACCESS);
        }
        List<TeamMember> changed = new ArrayList<>();
        if (m == null) {
            t.allMute = mute;
        } else {
            m.setMute(mute);
            changed.add(m);
        }
        teamChanged(t, changed, new ArrayList<>());
        return ok(null);
    }

    // ---------------------------------------------------------------- other accounts

    /** Another account, driven by a test or the start; it needs no token. */
    public static synchronized Peer peer(String account) {
        // An unknown account is created here with its id as its name; the NetEase server requires
        // an account to be registered through its server API first.
        if (!known(account)) users.put(account, new NimUserInfo(account, account, null, GenderEnum.UNKNOWN));
        return new Peer(account);
    }

    /** What another account does and what it has received. Each call returns the server's answer. */
    public static final class Peer {
        public final String account;

        Peer(String account) {
            this.account = account;
        }

        public InvocationFuture<Void> send(IMMessage message) {
            return NimServer.send(account, message);
        }

        public InvocationFuture<Void> sendText(String to, SessionTypeEnum type, String text) {
            IMMessage m = new IMMessage(to, type, MsgTypeEnum.text);
            m.setContent(text);
            return send(m);
        }

        public InvocationFuture<Void> sendCustom(String to, SessionTypeEnum type, MsgAttachment attachment) {
            IMMessage m = new IMMessage(to, type, MsgTypeEnum.custom);
            m.setAttachment(attachment);
            return send(m);
        }

        /** Messages this account has received, oldest first. */
        public List<IMMessage> received() {
            List<IMMessage> l = new ArrayList<>();
            for (IMMessage m : messages(account)) if (m.getDirect() == MsgDirectionEnum.In) l.add(m);
            return l;
        }

        public InvocationFuture<EnterChatRoomResultData> enterChatRoom(String roomId, Map<String, Object> extension) {
            EnterChatRoomData d = new EnterChatRoomData(roomId);
            d.setExtension(extension);
            return NimServer.enterChatRoom(account, d);
        }

        public InvocationFuture<Void> sendChatRoomText(String roomId, String text) {
            ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.text);
            m.setContent(text);
            return sendChatRoomMessage(account, m);
        }

        public InvocationFuture<Void> sendChatRoomCustom(String roomId, MsgAttachment attachment) {
            ChatRoomMessage m = new ChatRoomMessage(roomId, MsgTypeEnum.custom);
            m.setAttachment(attachment);
            return sendChatRoomMessage(account, m);
        }

        public InvocationFuture<Void> offerQueue(String roomId, String key, String value) {
            return NimServer.offerQueue(account, roomId, key, value, true);
        }
    }
}
