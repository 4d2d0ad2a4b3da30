/*
 * Declares callbacks for mic seat updates, removals and selection, plus requests to show the room
 * title dialog or room rank.
 */
package com.minevo.doudou.avroom.adapter;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface MicActionListener {

    void onMicUpdated(int position, ChatRoomMember member);

    void onMicRemoved(int position);

    void showRoomTitleDialog();

    void showRoomRank();

    void onMicSelected(int position);
}
