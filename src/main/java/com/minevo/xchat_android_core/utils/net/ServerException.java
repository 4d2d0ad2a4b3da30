/*
 * Checked exception that RxHelper raises for a failed or data-less ServiceResult, carrying
 * getValidMessage's text.
 */
package com.minevo.xchat_android_core.utils.net;

/**
 * A failure reported by the server, carrying its message.
 */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
