// Stand-in for the Tencent Cloud SDK's client-side exception (the COS SDK is not served by Maven Central).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }
}
