// Stand-in for Baidu's web content-feed request parameters (the stand-in needs none of them).
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {
    public static class Builder {
        public Builder setLpFontSize(CpuLpFontSize fontSize) {
            return this;
        }

        public Builder setLpDarkMode(boolean darkMode) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            return this;
        }

        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
