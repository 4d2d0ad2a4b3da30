/*
 * Delegates to DESUtils.encrypt and turns any failure into an IllegalStateException, so callers
 * have no checked exception to handle.
 */
package com.minevo.xchat_android_library.utils.codec;

/**
 * Encodes the payment passwords the same way DESUtils encodes login passwords.
 */
public class CodecUtils {

    public static String encode(String password) {
        try {
            return DESUtils.encrypt(password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
