package com.aldenex.wifimaster.db.test;

import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;

import java.security.GeneralSecurityException;

/**
 * 字段加密，密钥由固定字符串生成。
 */
public class CipherHelper {

    /**
     * The key is the encoded bytes of a fixed string, so every call yields the same key. The app
     * (RubbishHelper) and the debug decrypt read the rows with this same key.
     */
    public static String cipherKey() {
        byte[] appIdBys = "com.all.cleaner".getBytes();
        return EncodeUtils.encode(appIdBys);
    }

    /**
     * Returns null when encryption throws, so the caller stores a NULL filePath instead of
     * aborting the import.
     */
    public static String encryptField(String content) {

        //始终使用同一密钥；
        String contentB = null;
        cipherKey();

        try {
            contentB = CipherUtils.encrypt(cipherKey(), content);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            contentB = null;
        }
        return contentB;
    }
}
