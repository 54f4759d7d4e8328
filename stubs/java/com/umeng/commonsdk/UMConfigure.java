// Stand-in for the Umeng common SDK's UMConfigure (not served by Maven Central): records the set-up it is given in the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
                + " package=" + context.getPackageName() + " log=" + logEnabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }
}
