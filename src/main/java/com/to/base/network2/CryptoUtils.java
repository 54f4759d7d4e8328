/*
 * Encrypts a string with AES-128 in CBC mode and returns the result Base64 encoded on one line.
 */
package com.to.base.network2;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字段加密：AES/CBC/PKCS5Padding，密钥与向量取 UTF-8 字节补零或截断到 16 字节，结果为 Base64
 */
public class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(to16(key), "AES"), new IvParameterSpec(to16(iv)));
        // PKCS5 pads to whole 16-byte blocks, so 5 bytes of input become 16 bytes of ciphertext
        // and 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
    }

    private static byte[] to16(String s) {
        // Arrays.copyOf zero-fills or truncates to 16 bytes: "abc" gets 13 zero bytes appended,
        // and a 20-byte key loses its last 4 bytes; a multi-byte UTF-8 character can be cut at
        // that boundary.
        return Arrays.copyOf(s.getBytes(UTF8), 16);
    }
}
