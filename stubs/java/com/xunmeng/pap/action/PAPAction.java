// Stand-in for Pinduoduo's PAP attribution SDK (not served by Maven Central): records its start-up in the log.
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

public class PAPAction {
    static final String TAG = "PAPAction";
    static String appId;

    public static void init(Context context, String appId, String appSecret, boolean debug) {
        PAPAction.appId = appId;
        Log.i(TAG, "init appId=" + appId + " debug=" + debug);
    }
}
