// Stand-in for the Kuaishou device-id library's logger: writes to logcat.
package com.yxcorp.kuaishou.addfp.android.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "addfp";

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
