/*
 * Pairs the tapped message with a Context, fixed at construction and read back through getters by
 * whoever handles the avatar tap.
 */
package com.minevo.doudou.public_chat_hall.event;

import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/** The avatar of a message in the public chat hall was tapped. */
public class AvatarClickEvent {
    private final Context context;
    private final ChatRoomMessage message;

    public AvatarClickEvent(Context context, ChatRoomMessage message) {
        this.context = context;
        this.message = message;
    }

    public Context getContext() {
        return context;
    }

    public ChatRoomMessage getMessage() {
        return message;
    }
}
