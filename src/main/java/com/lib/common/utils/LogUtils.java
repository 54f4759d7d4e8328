package com.lib.common.utils;

import com.to.base.common.Logger;

/**
 * The app's debug log: Logger (d, i, e, log: the arguments after the tag joined into one line,
 * written while the log switch is on) with the app's two other names for d.
 */
public class LogUtils extends Logger {

    public static void logAll(String tag, Object... msg) {
        d(tag, msg);
    }

    public static void logEvent(String tag, Object... msg) {
        d(tag, msg);
    }
}
