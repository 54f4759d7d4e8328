/*
 * encrypt and decrypt are inverses under the same key text: UTF-8 bytes are AES-encrypted and
 * given as Base64 without line breaks, and decrypt undoes each step in reverse.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of stored fields under a text key (its MD5 is the 128-bit key); the cipher text is Base64.
 */
public class CipherUtils {

    public static String encrypt(String key, String plain) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws GeneralSecurityException {
        // Bad Base64 throws IllegalArgumentException; a wrong key or damaged text usually fails
        // the padding check with a GeneralSecurityException.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // MD5 always yields 16 bytes, so key text of any length gives a 128-bit AES key.
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        // ECB takes no IV, so nothing besides the key is needed to decrypt; a fresh Cipher per
        // call keeps concurrent calls from sharing state.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
