// Stand-in for TopOn's ATSDK: init always succeeds; no network.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static String getSDKVersionName() {
        return "0.0.0";
    }
}
