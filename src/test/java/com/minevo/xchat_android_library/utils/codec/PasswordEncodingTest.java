package com.minevo.xchat_android_library.utils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Passwords are sent as Base64 of DES/ECB/PKCS5 under the app key (login, register, reset,
 * login-password change) and payment passwords the same way.
 */
public class PasswordEncodingTest {

    @Test
    public void loginPasswordIsDesThenBase64UnderTheAppKey() throws Exception {
        String sent = DESUtils.encrypt("abc12345");
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DESUtils.KEY.getBytes(StandardCharsets.UTF_8), "DES"));
        byte[] plain = des.doFinal(Base64.decode(sent, Base64.NO_WRAP));
        assertArrayEquals("abc12345".getBytes(StandardCharsets.UTF_8), plain);
        assertEquals(24, sent.length());
    }

    @Test
    public void sameTextSameCodeAndPaymentPasswordsMatchLogin() throws Exception {
        assertEquals(DESUtils.encrypt("123456"), DESUtils.encrypt("123456"));
        assertNotEquals(DESUtils.encrypt("123456"), DESUtils.encrypt("123457"));
        assertEquals(DESUtils.encrypt("654321"), CodecUtils.encode("654321"));
    }
}
