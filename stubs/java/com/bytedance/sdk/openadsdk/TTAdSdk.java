// Stand-in for Pangle's TTAdSdk: init always succeeds; the ad manager makes loaders that answer without network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static boolean initSuccess;

    public static void init(Context context, TTAdConfig config) {
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }

        public String getSDKVersion() {
            return "0.0.0";
        }
    }
}
