/*
 * Single callback that receives the text the user chose to send.
 */
package com.minevo.doudou.friendcircle.widget;

/**
 * Told the text the user sends.
 */
public interface MessageSendListener {
    void sendComment(String content);
}
