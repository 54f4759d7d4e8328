/*
 * The one-argument encrypt and decrypt pass APP_KEY to the two-argument forms, and only those
 * forms call com.lib.common.utils.CipherUtils. Both catch every exception, log it and return null.
 */
package com.to.base.common;

import android.text.TextUtils;

/**
 * 字符串加解密。
 * <ul>
 * <li>decode / of / decrypt("")：代码里被隐藏的字符串常量，传入的都是空串，原样返回，不做任何解码。</li>
 * <li>encrypt / decrypt：存储与传输的数据，用 com.lib.common.utils.CipherUtils 的 AES（与规则库字段同一种）；
 * 未给 key 时用固定的应用密钥。失败时返回 null。</li>
 * </ul>
 */
public class CipherUtils {

    private static final String APP_KEY = "com.to.base.common.CipherUtils";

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
            // The delegate takes the key first and the data second, the reverse of this method's
            // parameters.
            return com.lib.common.utils.CipherUtils.encrypt(key, data);
        } catch (Exception e) {
            Logger.e("CipherUtils", "encrypt", e);
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        // Null or empty input comes back as is before any cipher call, so decrypt(null) returns
        // null without logging an error.
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        try {
            return com.lib.common.utils.CipherUtils.decrypt(key, data);
        } catch (Exception e) {
            Logger.e("CipherUtils", "decrypt", e);
            return null;
        }
    }
}
