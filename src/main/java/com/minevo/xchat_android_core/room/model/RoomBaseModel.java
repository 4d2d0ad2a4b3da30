/*
 * Reads and changes the current room's fixed-member lists. queryBlackList fetches fixed members
 * from the chat-room SDK in one blocking request and filters them by type. markBlackList hands an
 * add or a remove to IMNetEaseManager. Both resolve the room id from AvRoomDataManager on each
 * call.
 */
package com.minevo.xchat_android_core.room.model;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.minevo.xchat_android_core.base.BaseModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.net.http.callback.RequestCallback2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * 房间的黑名单和管理员名单（聊天室的固定成员）。type / role：0 黑名单，1 管理员。
 */
public class RoomBaseModel extends BaseModel {
    public static final int BLACK = 0, MANAGER = 1;

    public Single<List<ChatRoomMember>> queryBlackList(int type) {
        String roomId = roomId();
        return Single.fromCallable(() -> {
            RequestResult<List<ChatRoomMember>> result = NIMClient.syncRequest(
                    NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 500));
            if (result.code != 200) throw new Exception("错误码: " + result.code);
            List<ChatRoomMember> list = new ArrayList<>();
            for (ChatRoomMember m : result.data) {
                // MANAGER keeps ADMIN members; any other type, BLACK included, keeps the
                // blacklisted ones.
                if (type == MANAGER ? m.getMemberType() == MemberType.ADMIN : m.isInBlackList()) list.add(m);
            }
            return list;
        }).compose(RxHelper.handleSchedulers());
    }

    public void markBlackList(long uid, String role, boolean mark, RequestCallback2<ChatRoomMember> callback) {
        // role is a string: only "1" picks the manager list, and null or any other value, "0"
        // included, goes to the blacklist.
        if (String.valueOf(MANAGER).equals(role)) {
            IMNetEaseManager.get().markManagerListBySdk(roomId(), String.valueOf(uid), mark, callback);
        } else {
            IMNetEaseManager.get().markBlackListBySdk(roomId(), String.valueOf(uid), mark, callback);
        }
    }

    private static String roomId() {
        return String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
    }
}
