// Stand-in for Umeng's MobclickAgent (not served by Maven Central): records each event, with its map, and each page resume and pause in the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "onEvent " + eventId + " " + params);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i(TAG, "onEventObject " + eventId + " " + params);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
