/*
 * Checked exception that carries the ban reason as its message and the ban end time, read through
 * getDate.
 */
package com.minevo.xchat_android_core.auth.exception;

/**
 * Sign-in refused because the account or device is banned until date (ms).
 */
public class BanAccountException extends Exception {
    private final long date;

    public BanAccountException(String reason, long date) {
        super(reason);
        this.date = date;
    }

    public long getDate() {
        return date;
    }
}
