// Stand-in for ByteDance RangersAppLog (attribution; not served by Maven Central): records what it is sent in the log, and in the caller's logger when one is set.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        record("init appId=" + initConfig.appId + " channel=" + initConfig.channel + " uriConfig=" + initConfig.uriConfig
                + " autoStart=" + initConfig.autoStart);
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getName());
    }

    /**
     * Events sent before init are recorded with a null app id.
     */
    static void record(String message) {
        String line = "[" + (config == null ? null : config.appId) + "] " + message;
        Log.i(TAG, line);
        if (config != null && config.logger != null) {
            config.logger.log(line, null);
        }
    }
}
