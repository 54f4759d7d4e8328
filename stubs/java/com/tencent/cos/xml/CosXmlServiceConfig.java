// Stand-in for the Tencent COS SDK's service settings (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * The local store writes no request log, so the flag changes nothing.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
