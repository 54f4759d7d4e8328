package com.lib.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Binary units with at most one decimal: 0 gives "0B", 1536 gives "1.5KB", 120 MiB gives
     * "120MB".
     */
    public static String formatSize(long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + UNITS[unit];
    }
}
