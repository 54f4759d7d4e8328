// Stand-in for the Tencent COS SDK's transfer states (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
