/*
 * Turns times into local calendar days as text and compares those strings to tell whether a time
 * falls on today.
 */
package com.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The local day of the time, as yyyy-MM-dd.
     */
    public static String formatDate(long timeMillis) {
        // A new SimpleDateFormat on each call means no instance is shared across threads, since
        // that class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    public static boolean isToday(long timeMillis) {
        // Compares days, not elapsed time: 23:59 and 00:01 the next day differ although they are
        // two minutes apart.
        return formatDate(timeMillis).equals(formatDate(System.currentTimeMillis()));
    }
}
