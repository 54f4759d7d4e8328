// Stand-in for the Tencent COS SDK's request (the COS SDK is not served by Maven Central): the bucket and key of an upload.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
