// Stand-in for the Tencent Cloud SDK's time-bounded credentials (the COS SDK is not served by Maven Central).
package com.tencent.qcloud.core.auth;

public abstract class QCloudLifecycleCredentials {
    final String secretId;
    final String secretKey;
    final long startTime;
    final long expiredTime;

    /**
     * Times are in seconds since the epoch, as the credential server gives them.
     */
    QCloudLifecycleCredentials(String secretId, String secretKey, long startTime, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }
}
