/*
 * A singleton with one step: sendMessage hands the given chat room message straight to
 * IMNetEaseManager's addMessages, and makes no network call of its own.
 */
package com.minevo.xchat_android_core.kick;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;

/** Shows a kick / blacklist notice, sent to the room by the operator, on the operator's own screen. */
public class KickModel {

    private static final KickModel INSTANCE = new KickModel();

    public static KickModel get() {
        return INSTANCE;
    }

    public void sendMessage(ChatRoomMessage message) {
        IMNetEaseManager.get().addMessages(message);
    }
}
