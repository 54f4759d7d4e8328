/*
 * Signs the current Unix time in seconds with HMAC-SHA1 and returns the 20-byte digest as 40
 * lowercase hex characters, so the value changes every second.
 */
package com.to.base.network;

/**
 * 旧接口的请求签名（请求头 AS，也是请求体的加密密钥）：以产品 id 为密钥对当前秒数做 HmacSHA1，结果为十六进制
 */
public class RequestSigner {

    public static String sign(String productId) throws Exception {
        byte[] mac = HmacSigner.hmacSha1(String.valueOf(System.currentTimeMillis() / 1000), String.valueOf(productId));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
