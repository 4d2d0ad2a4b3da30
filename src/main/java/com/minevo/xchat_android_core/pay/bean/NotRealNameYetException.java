/*
 * A checked exception that keeps the server's result code beside its message, so callers can tell
 * this refusal apart from other charge errors.
 */
package com.minevo.xchat_android_core.pay.bean;

/**
 * Charging refused until the user has passed real-name verification; code is the server's.
 */
public class NotRealNameYetException extends Exception {
    private final int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
