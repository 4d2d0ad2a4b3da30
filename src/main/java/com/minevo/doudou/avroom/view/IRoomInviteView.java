/*
 * Callbacks for one page of members who can be brought on mic, or the failure for that page.
 */
package com.minevo.doudou.avroom.view;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * 抱上麦时选人（RoomInvitePresenter 的 view）。
 */
public interface IRoomInviteView {

    void showInviteMembers(List<ChatRoomMember> members, int page);

    void showInviteMembersFail(String error, int page);
}
