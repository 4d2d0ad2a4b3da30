/*
 * Checked exception whose only content is the message passed in.
 */
package com.minevo.xchat_android_core.room.exception;

/** 本地敏感词命中，消息不发送 */
public class AntiSpamHitException extends Exception {
    public AntiSpamHitException(String message) {
        super(message);
    }
}
