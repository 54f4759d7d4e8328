// Stand-in for the Tencent Cloud SDK's credential provider (the COS SDK is not served by Maven Central): fetches credentials through the caller and keeps them until they expire.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    /**
     * Answers the kept credentials while the current time lies within their validity, and fetches
     * new ones otherwise.
     */
    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        long now = System.currentTimeMillis() / 1000;
        if (credentials == null || now < credentials.startTime || now >= credentials.expiredTime) {
            credentials = fetchNewCredentials();
            if (credentials == null || credentials.secretId == null || credentials.secretKey == null) {
                credentials = null;
                throw new QCloudClientException("no credentials");
            }
        }
        return credentials;
    }
}
