// Stand-in for the Tencent COS SDK's transfer settings (the COS SDK is not served by Maven Central); the local store needs none.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
