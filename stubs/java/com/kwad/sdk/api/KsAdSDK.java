// Stand-in for Kuaishou's KsAdSDK: init always succeeds (sInited, which the app reads by reflection); the load manager answers without network.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        sInited.set(true);
    }

    public static String getSDKVersion() {
        return "0.0.0";
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
