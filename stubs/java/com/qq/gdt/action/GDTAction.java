// Stand-in for Tencent's GDT user-action attribution SDK (not served by Maven Central): records its start-up and each action in the log.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    static final String TAG = "GDTAction";
    static String userActionSetId;

    public static void init(Context context, String actionSetId, String secretKey, String channel) {
        userActionSetId = actionSetId;
        Log.i(TAG, "init actionSetId=" + actionSetId + " channel=" + channel);
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i(TAG, "[" + userActionSetId + "] " + actionType + " " + actionParam);
    }
}
