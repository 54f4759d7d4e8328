// Stand-in for Kuaishou's internal ad info, read by the advertiser capture.
package com.kwad.sdk.core.response.model;

public class AdInfo {
    public AdBaseInfo adBaseInfo;

    public static class AdBaseInfo {
        public String corporationName;
        public String productName;
        public String adDescription;
        public String appName;
        public String appPackageName;
    }
}
