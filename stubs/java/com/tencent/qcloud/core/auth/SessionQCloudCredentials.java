// Stand-in for the Tencent Cloud SDK's temporary session credentials (the COS SDK is not served by Maven Central).
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials extends QCloudLifecycleCredentials {

    /**
     * The local store needs no signature, so the session token is not kept.
     */
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        super(secretId, secretKey, startTime, expiredTime);
    }
}
