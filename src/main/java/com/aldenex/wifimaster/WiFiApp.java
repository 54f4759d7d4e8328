package com.aldenex.wifimaster;

import com.lib.common.base.BaseApplication;

/**
 * The application: starts the SDK and performs the app-wide registrations in the main process.
 */
public class WiFiApp extends BaseApplication {

    /** Whether the user agreed to the privacy statement; ShortCutActivity reads it before anything else runs. */
    public static boolean privacyAccepted;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
