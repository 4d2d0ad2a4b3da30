/*
 * Checked exception whose message is always the same fixed text.
 */
package com.minevo.xchat_android_core.exception;

/**
 * A server failure that no other exception describes.
 */
public class UnKnowException extends Exception {
    public UnKnowException() {
        super("未知错误");
    }
}
