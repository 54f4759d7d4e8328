// Stand-in for the Tencent COS SDK's progress listener (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
