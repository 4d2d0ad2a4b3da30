/*
 * Builds the paged online-member list of the current room for display. getPageMembers asks the
 * chat-room SDK through fetch. It then uses add to wrap each ChatRoomMember in an OnlineChatMember
 * carrying mic, admin and owner flags. It returns the whole list so far, not just the new page, so
 * the caller keeps that list and passes it back as shown, together with the earliest enter time of
 * the previous page. onMemberDownUpMic and onUpdateMemberManager later change one flag on the
 * entries whose account matches.
 */
package com.minevo.xchat_android_core.room.model;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.OnlineChatMember;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Single;

/**
 * 房间在线成员列表：第一页是在线的固定成员（房主、管理员）加最新进来的游客，之后每页接着取更早进来的游客。
 */
public class HomePartyUserListModel extends BaseModel {
    private static final int PAGE_SIZE = 50;

    /**
     * @param time 上一页里最早的进入时间，第一页为 0
     */
    public Single<List<OnlineChatMember>> getPageMembers(int page, long time, List<OnlineChatMember> shown, boolean withFixed) {
        // The room id is read when the Single is built, not when it is subscribed, so it names the
        // room that is current at call time.
        String roomId = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
        return Single.fromCallable(() -> {
            List<OnlineChatMember> members = new ArrayList<>();
            // Later pages start from the caller's list and append to it, so the result grows: with
            // 50 per request, page 1 gives up to 100 entries and page 2 up to 150.
            if (page > 1 && shown != null) members.addAll(shown);
            if (page == 1 && withFixed) add(members, fetch(roomId, MemberQueryType.ONLINE_NORMAL, 0));
            // Guests are fetched on every page; on page 1 time is 0, otherwise it is the cursor
            // taken from the previous page.
            add(members, fetch(roomId, MemberQueryType.GUEST, time));
            return members;
        }).compose(RxHelper.handleSchedulers());
    }

    private static List<ChatRoomMember> fetch(String roomId, MemberQueryType type, long time) throws Exception {
        RequestResult<List<ChatRoomMember>> result = NIMClient.syncRequest(
                NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, type, time, PAGE_SIZE));
        if (result.code != 200) throw new Exception("错误码: " + result.code);
        return result.data;
    }

    private static void add(List<OnlineChatMember> members, List<ChatRoomMember> fetched) {
        for (ChatRoomMember m : fetched) {
            OnlineChatMember member = new OnlineChatMember();
            member.chatRoomMember = m;
            member.isOnMic = AvRoomDataManager.get().isOnMic(m.getAccount());
            member.isAdmin = AvRoomDataManager.get().isRoomAdmin(m.getAccount());
            member.isRoomOwer = AvRoomDataManager.get().isRoomOwner(m.getAccount());
            members.add(member);
        }
    }

    public Single<List<OnlineChatMember>> onMemberDownUpMic(String account, boolean up, List<OnlineChatMember> members) {
        return update(members, account, m -> m.isOnMic = up);
    }

    public Single<List<OnlineChatMember>> onUpdateMemberManager(String account, boolean add, List<OnlineChatMember> members) {
        return update(members, account, m -> m.isAdmin = add);
    }

    private static Single<List<OnlineChatMember>> update(List<OnlineChatMember> members, String account,
                                                         io.reactivex.functions.Consumer<OnlineChatMember> change) {
        return Single.fromCallable(() -> {
            // A null list yields an empty one; otherwise the entries are changed in place and the
            // same list object is returned.
            List<OnlineChatMember> list = members == null ? new ArrayList<>() : members;
            for (OnlineChatMember m : list) {
                if (m.chatRoomMember != null && Objects.equals(m.chatRoomMember.getAccount(), account)) change.accept(m);
            }
            return list;
        });
    }
}
