package com.lib.common.utils;

import android.util.Log;

/**
 * Debug log: the arguments after the tag are joined with spaces into one line.
 */
public class LogUtils {

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void i(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    public static void log(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logAll(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logEvent(String tag, Object... msg) {
        d(tag, msg);
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
