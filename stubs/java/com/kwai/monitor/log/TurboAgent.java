// Stand-in for Kuaishou's attribution SDK (not served by Maven Central): records its start-up and each event in the log.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init appId=" + turboConfig.appId + " appName=" + turboConfig.appName + " channel="
                + turboConfig.appChannel + " debug=" + turboConfig.enableDebug);
    }

    public static void onAppActive() {
        record("app active");
    }

    public static void onNextDayStay() {
        record("next day stay");
    }

    public static void onGameWatchRewardVideo() {
        record("watch reward video");
    }

    public static void onRegister() {
        record("register");
    }

    private static void record(String event) {
        Log.i(TAG, "[" + (config == null ? null : config.appId) + "] " + event);
    }
}
