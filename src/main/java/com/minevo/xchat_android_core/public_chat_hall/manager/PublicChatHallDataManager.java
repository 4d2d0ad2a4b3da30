/*
 * Process-wide holder of the public chat hall's state, with Lombok getters and setters. Nothing
 * here is synchronized. The message list is final, so Lombok generates only a getter for it, and
 * callers add to and clear that same list in place.
 */
package com.minevo.xchat_android_core.public_chat_hall.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * State of the public chat hall: its chat room id and owner uid, whether it was entered, whether
 * the user is blacklisted there, and the messages received so far, newest first.
 */
@Getter
@Setter
public class PublicChatHallDataManager {

    private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();

    private long publicChatHallId;
    private String publicChatHallUid;
    private boolean enterSuccess;
    private boolean inBlacklist;
    private final List<ChatRoomMessage> messages = new ArrayList<>();

    public static PublicChatHallDataManager get() {
        return INSTANCE;
    }
}
