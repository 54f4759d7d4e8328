// Stand-in for the Tencent COS SDK's transfer state listener (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
