/*
 * Process-wide store for the room the user is in; other managers fill it, code across the app
 * reads it, and release() resets it when the room is left. Seats live in a SparseArray keyed by
 * position. Most lookups scan it and compare account strings, so long uids are turned into strings
 * first. Member searches go through the full member list first, then the admin list, then the
 * seats.
 */
package com.minevo.xchat_android_core.manager;

import android.graphics.Point;
import android.util.SparseArray;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The state of the room the user is in: the room, its mic seats (position -> seat, the owner's
 * seat is -1), the chat-room members and the user's own choices. isOwner(x) asks whether x is the
 * current user; isRoomOwner(x) whether x owns the room.
 */
public class AvRoomDataManager {
    /** Returned by getMicPosition for someone on no seat (-1 is a seat). */
    private static final int NOT_ON_MIC = Integer.MIN_VALUE;

    /**
     * Null when no room is entered; the checks here treat null as no room instead of throwing.
     */
    public RoomInfo mCurrentRoomInfo;
    public EnterChatRoomResultData mEnterChatRoomResultData;
    /** The current user's and the room creator's chat-room members. */
    public ChatRoomMember mOwnerMember, mRoomCreateMember;
    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    /**
     * Keyed by seat position. Entries stay when a seat empties; only their member is cleared.
     */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** Screen centre of each seat, set by the mic view. */
    public SparseArray<Point> mMicPointMap;
    /** The owner's avatar and nick, shown on the empty owner seat in leave mode. */
    public String avatar, nick;
    public List<String> phrases;
    public List<Integer> dragons;
    public boolean mIsNeedOpenMic = true, mIsNeedGiftEffect = true;
    public boolean haveSelfChange, haveStartDragon, isKTV, isLeaveMode;

    private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();

    public static AvRoomDataManager get() {
        return INSTANCE;
    }

    /** Forgets the room and leaves its voice channel. */
    public void release() {
        // Leaves the voice channel first, which also resets the mute and role settings held there.
        RtcEngineManager.get().leaveChannel();
        mCurrentRoomInfo = null;
        mEnterChatRoomResultData = null;
        mOwnerMember = mRoomCreateMember = null;
        // The lists are replaced, not cleared, so a reference taken earlier keeps the old
        // contents.
        mRoomManagerList = new ArrayList<>();
        mRoomAllMemberList = new ArrayList<>();
        // The seat map, in contrast, is cleared in place.
        mMicQueueMemberMap.clear();
        avatar = nick = null;
        phrases = null;
        dragons = null;
        mIsNeedOpenMic = mIsNeedGiftEffect = true;
        haveSelfChange = haveStartDragon = isKTV = isLeaveMode = false;
    }

    private static String me() {
        // The current uid as a string, the form used in every account comparison here.
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    public boolean isFirstEnterRoomOrChangeOtherRoom(long roomUid) {
        // Also true when no room is set: with a null room this gives true for any roomUid, while
        // isChangeOtherRoom gives false.
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomUid;
    }

    public boolean isChangeOtherRoom(long roomUid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() != roomUid;
    }

    public boolean isOwner(String account) {
        // Objects.equals makes a null account compare false without throwing.
        return Objects.equals(me(), account);
    }

    public boolean isOwner(long uid) {
        return isOwner(String.valueOf(uid));
    }

    public boolean isRoomOwner(String account) {
        // With no room there is no owner, so the result is false.
        return mCurrentRoomInfo != null && String.valueOf(mCurrentRoomInfo.getUid()).equals(account);
    }

    public boolean isRoomOwner(long uid) {
        return isRoomOwner(String.valueOf(uid));
    }

    public boolean isRoomOwner() {
        return isRoomOwner(me());
    }

    public boolean isRoomAdmin(String account) {
        for (ChatRoomMember m : mRoomManagerList) if (Objects.equals(m.getAccount(), account)) return true;
        return false;
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin(me());
    }

    /** The current user may manage the room: its owner or an admin. */
    public boolean isManager() {
        return isRoomOwner() || isRoomAdmin();
    }

    public boolean isLeaveModeRoomOwner(long uid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isLeaveMode() && mCurrentRoomInfo.getUid() == uid;
    }

    public boolean isShowGiftValue() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.isShowGiftValue();
    }

    public void addAdminMember(ChatRoomMember member) {
        // Skips accounts that are already present, so this path adds each account to the admin
        // list only once.
        if (!isRoomAdmin(member.getAccount())) mRoomManagerList.add(member);
    }

    public void removeManagerMember(String account) {
        // Walks backwards so that a removal does not shift the next item under the index; every
        // entry with that account is removed.
        for (int i = mRoomManagerList.size() - 1; i >= 0; i--)
            if (Objects.equals(mRoomManagerList.get(i).getAccount(), account)) mRoomManagerList.remove(i);
    }

    /** The member of that account among the room's members, admins and seats, else null. */
    public ChatRoomMember getChatRoomMember(String account) {
        // The first match wins in this order, so the full member list takes precedence over admins
        // and seats for the same account.
        for (ChatRoomMember m : mRoomAllMemberList) if (Objects.equals(m.getAccount(), account)) return m;
        for (ChatRoomMember m : mRoomManagerList) if (Objects.equals(m.getAccount(), account)) return m;
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(account);
        return info == null ? null : info.mChatRoomMember;
    }

    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null && Objects.equals(info.mChatRoomMember.getAccount(), account)) return info;
        }
        return null;
    }

    public String getRoomQueueMemberUidByMicPosition(int micPosition) {
        RoomQueueInfo info = mMicQueueMemberMap.get(micPosition);
        // Null for an unknown position, for an empty seat, or for a seat without a member.
        return info == null || info.mChatRoomMember == null ? null : info.mChatRoomMember.getAccount();
    }

    public void addRoomQueueInfo(String micPosition, RoomQueueInfo info) {
        // The key must parse as an int, e.g. "-1" for the owner's seat, or parseInt throws; a seat
        // already at that key is replaced.
        mMicQueueMemberMap.put(Integer.parseInt(micPosition), info);
    }

    /** Empties every seat, keeping the seats' states. */
    public void resetMicMembers() {
        // Keeps every entry, so each seat's own state survives while its member is dropped.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) mMicQueueMemberMap.valueAt(i).mChatRoomMember = null;
    }

    public int getMicPosition(String account) {
        // SparseArray iterates in ascending key order, so if one account sits on two seats the
        // lower position is returned.
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            ChatRoomMember m = mMicQueueMemberMap.valueAt(i).mChatRoomMember;
            if (m != null && Objects.equals(m.getAccount(), account)) return mMicQueueMemberMap.keyAt(i);
        }
        return NOT_ON_MIC;
    }

    public int getMicPosition(long uid) {
        return getMicPosition(String.valueOf(uid));
    }

    public boolean isOnMic(String account) {
        return getMicPosition(account) != NOT_ON_MIC;
    }

    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    /** The current user is on a seat. */
    public boolean isOwnerOnMic() {
        return isOnMic(me());
    }

    /** The current user's seat runs a countdown that has not ended. */
    public boolean isStartCountdown() {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(me());
        // All three conditions must hold: a seat, seat info owned by the current uid, and an
        // expiry later than now. For example, expiry 1000 with now 999 gives true, and now 1000
        // gives false.
        return info != null && info.mRoomMicInfo != null && info.mRoomMicInfo.getUid() == AuthModel.get().getCurrentUid()
                && info.mRoomMicInfo.getExpiredTime() > CurrentTimeUtils.getCurrentTime();
    }

    public void updateQueueChatRoomMemberExtension(ChatRoomMember member) {
        updateQueueChatRoomMemberExtension(member.getAccount(), member.getExtension());
    }

    /** Gives the seated member of that account the chat-room extension (noble, level, headwear). */
    public void updateQueueChatRoomMemberExtension(String account, Map<String, Object> extension) {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(account);
        // The lookup only returns seats that have a member, so mChatRoomMember is not null here; a
        // member who is not on a seat is left alone.
        if (info != null) info.mChatRoomMember.setExtension(extension);
    }
}
