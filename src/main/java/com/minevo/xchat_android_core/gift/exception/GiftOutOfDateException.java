/*
 * A checked exception that carries the server's message, so callers must catch it or declare it.
 */
package com.minevo.xchat_android_core.gift.exception;

/** 礼物已下架（服务端返回 8000） */
public class GiftOutOfDateException extends Exception {
    public GiftOutOfDateException(String message) {
        super(message);
    }
}
