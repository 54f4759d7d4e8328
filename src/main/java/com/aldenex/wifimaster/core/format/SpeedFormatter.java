package com.aldenex.wifimaster.core.format;

import java.util.Locale;

/**
 * Text for a measured network rate in bytes per second: the readout ("2.5MB/S") and the result
 * page's one-line verdict of what the rate is good for.
 */
public class SpeedFormatter {

    private static final long KB = 1024;
    private static final long MB = 1024 * KB;

    public static String format(long bytesPerSecond) {
        if (bytesPerSecond >= MB) {
            return String.format(Locale.US, "%.1fMB/S", bytesPerSecond / (float) MB);
        }
        if (bytesPerSecond >= KB) {
            return String.format(Locale.US, "%.1fKB/S", bytesPerSecond / (float) KB);
        }
        return Math.max(0, bytesPerSecond) + "B/S";
    }

    public static String formatSummary(long bytesPerSecond) {
        if (bytesPerSecond <= 0) {
            return "网络不稳定，建议重新测速";
        } else if (bytesPerSecond < 128 * KB) {
            return "网速较慢，适合聊天和浏览文字";
        } else if (bytesPerSecond < 512 * KB) {
            return "可流畅浏览网页和图片";
        } else if (bytesPerSecond < 2 * MB) {
            return "可流畅观看标清视频";
        } else if (bytesPerSecond < 5 * MB) {
            return "可流畅观看高清视频";
        }
        return "网速极快，可流畅观看超清视频、下载大文件";
    }
}
