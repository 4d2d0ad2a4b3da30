/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.minevo.xchat_android_core.exception;

/**
 * A failed IM or room operation; the message carries the reason or the error code.
 */
public class ErrorThrowable extends Exception {
    public ErrorThrowable(String message) {
        super(message);
    }
}
