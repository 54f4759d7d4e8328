// Stand-in for the TA SDK's init config (the stand-in needs none of its settings).
package com.tasdk.api;

public class TaSdkConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appUserId(String appUserId) {
            return this;
        }

        public Builder channel(String channel) {
            return this;
        }

        public Builder logEnable(boolean enable) {
            return this;
        }

        public TaSdkConfig build() {
            return new TaSdkConfig();
        }
    }
}
