/*
 * Callbacks for loading a room's user list and for marking or unmarking one member. Failures carry
 * the error code, the text and the mark flag.
 */
package com.minevo.doudou.avroom.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * 房间黑名单 / 管理员名单（RoomBlackPresenter 的 view）。
 */
public interface IRoomBlackView {

    void showBlackList(List<UserInfo> users);

    void showBlackListError();

    void onMarkBlackSuccess(ChatRoomMember member, boolean mark);

    void onMarkBlackFail(int code, String error, boolean mark);
}
