/*
 * Turns a string into the text form the backend receives. TestSupport stores account passwords
 * with this same call, so both sides must stay in step.
 */
package com.minevo.xchat_android_library.utils.codec;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * How passwords travel to the backend: DES (ECB, PKCS5 padding) under the app's key, then Base64.
 */
public class DESUtils {
    /**
     * DESKeySpec takes the first 8 bytes of this string's UTF-8 form as the key, so it must encode
     * to at least 8 bytes or init throws.
     */
    static final String KEY = "minevoDD";

    public static String encrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes(Charset.forName("UTF-8")))));
        // With ECB and a fixed key the output is deterministic, so the same input always gives the
        // same string. That is what lets a stored value be compared with a newly sent one.
        byte[] bytes = cipher.doFinal(data.getBytes(Charset.forName("UTF-8")));
        // NO_WRAP keeps the result on one line with no trailing newline.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
