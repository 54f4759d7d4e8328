package com.to.base.common;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加解密。
 * <ul>
 * <li>decode / of / decrypt("")：代码里被隐藏的字符串常量，传入的都是空串，原样返回，不做任何解码。</li>
 * <li>encrypt / decrypt：存储与传输的数据，AES/CBC/PKCS5Padding，密钥取 key 的 SHA-256 前 16 字节；
 * 未给 key 时用固定的应用密钥。输出为 Base64(随机 IV + 密文)。</li>
 * </ul>
 */
public class CipherUtils {

    private static final String APP_KEY = "com.to.base.common.CipherUtils";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 隐藏的字符串常量：原样返回（空串得到空串）。
     */
    public static String decode(String hidden) {
        return hidden;
    }

    /**
     * 同 {@link #decode(String)}。
     */
    public static String of(String hidden) {
        return hidden;
    }

    public static String encrypt(String data) {
        return encrypt(data, APP_KEY);
    }

    /**
     * 空串（包括隐藏的字符串常量）原样返回；解密失败返回 null。
     */
    public static String decrypt(String data) {
        return decrypt(data, APP_KEY);
    }

    public static String encrypt(String data, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("CipherUtils", "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("CipherUtils", "decrypt", e);
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
