package com.minevo.doudou.public_chat_hall.event;

/** A friend was picked on the @ search screen, which ends the picking. */
public class AitFriendSelectedEvent {
}
