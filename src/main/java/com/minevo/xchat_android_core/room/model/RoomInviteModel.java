/*
 * Pages through the members who can be invited onto a mic. lastEnterTime is the guest cursor
 * shared between calls. Page 1 resets it and adds the online fixed members, and each request moves
 * it to the enter time of the last guest returned. Pages must therefore be requested in order on
 * one instance.
 */
package com.minevo.xchat_android_core.room.model;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * 可以抱上麦的人：房间里在线的成员，第一页含在线的固定成员，每页 50 个游客。
 */
public class RoomInviteModel extends BaseModel {
    private static final int PAGE_SIZE = 50;
    private long lastEnterTime;

    public Single<List<ChatRoomMember>> getPageMembers(int page, long roomId) {
        // The reset happens at call time, but the cursor only moves when the Single runs, so
        // asking for page 2 before page 1 has finished reuses the old cursor.
        if (page <= 1) lastEnterTime = 0;
        return Single.fromCallable(() -> {
            List<ChatRoomMember> list = new ArrayList<>();
            if (page <= 1) list.addAll(fetch(roomId, MemberQueryType.ONLINE_NORMAL));
            List<ChatRoomMember> guests = fetch(roomId, MemberQueryType.GUEST);
            if (!guests.isEmpty()) lastEnterTime = guests.get(guests.size() - 1).getEnterTime();
            list.addAll(guests);
            return list;
        }).compose(RxHelper.handleSchedulers());
    }

    private List<ChatRoomMember> fetch(long roomId, MemberQueryType type) throws Exception {
        RequestResult<List<ChatRoomMember>> result = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembers(String.valueOf(roomId), type, type == MemberQueryType.GUEST ? lastEnterTime : 0, PAGE_SIZE));
        if (result.code != 200) throw new Exception("错误码: " + result.code);
        return result.data;
    }
}
