/*
 * Computes an HMAC-SHA1 over a string with a string key, both converted to bytes with the platform
 * default charset, and returns the raw 20-byte digest.
 */
package com.to.base.network;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {

    /**
     * 生成Hmac签名
     * @param data 原文
     * @param key 密钥
     */
    public static byte[] hmacSha1(String data, String key) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(), mac.getAlgorithm()));
        return mac.doFinal(data.getBytes());
    }

    private static final String ALGORITHM = "HmacSHA1";
}
