package com.lib.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of stored fields.
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The UTF-8 text that encode was given; null stays null.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
