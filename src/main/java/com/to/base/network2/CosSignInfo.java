/*
 * Raw result of a request: a code plus a text body.
 */
package com.to.base.network2;

/**
 * 同步请求（COS 签名）的原始应答：code 为服务端返回码，body 为数据部分
 */
public class CosSignInfo {
    public int code;
    public String body;

    public CosSignInfo(int code, String body) {
        this.code = code;
        this.body = body;
    }

    //服务端有应答
    public boolean isSuccess() {
        // True whenever a response was read. HttpRequester leaves body null only when the request
        // threw, so HTTP errors and non-200 server codes still count as true here; check code to
        // know whether the call succeeded.
        return body != null;
    }
}
