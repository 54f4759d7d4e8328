/*
 * Every public logging method is another name for print at one of four priorities: DEBUG, INFO,
 * WARN or ERROR. print checks the flag, joins the arguments and writes one logcat record, so
 * subclasses such as LogUtils share the same flag and format.
 */
package com.to.base.common;

import android.util.Log;

/**
 * 日志工具：第一个参数是 tag，其余参数用 " | " 连成一行输出，Throwable 输出其堆栈。
 * 只有一个全局开关（setDebug / setEnabled 设置的是同一个开关），关闭时什么都不输出。
 */
public class Logger {

    /**
     * volatile so a change made on one thread is seen by loggers on every other; it starts false,
     * so nothing is printed until setDebug or setEnabled turns it on.
     */
    private static volatile boolean enabled;

    public static void setDebug(boolean debug) {
        enabled = debug;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static void print(int priority, String tag, Object... msgs) {
        if (!enabled) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // A null varargs array, such as d(tag, (Object[]) null), prints an empty line instead of
        // throwing.
        if (msgs != null) {
            for (Object msg : msgs) {
                if (builder.length() > 0) {
                    builder.append(" | ");
                }
                // String.valueOf turns a null argument into "null", so d(tag, "a", null, 3) prints
                // "a | null | 3".
                builder.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
            }
        }
        // The caller's priority sets the logcat level, and the tag is passed through unchanged.
        Log.println(priority, tag, builder.toString());
    }

    public static void log(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void d(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void debug(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void logDebug(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void logParts(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void logWithTag(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void logWithModule(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void logRetry(String tag, Object... msgs) {
        print(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void info(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void logInfo(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void li(String tag, Object... msgs) {
        print(Log.INFO, tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        print(Log.WARN, tag, msgs);
    }

    public static void e(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    public static void error(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    public static void logError(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }

    public static void le(String tag, Object... msgs) {
        print(Log.ERROR, tag, msgs);
    }
}
