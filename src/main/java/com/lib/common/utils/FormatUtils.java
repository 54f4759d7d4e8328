/*
 * Formats a byte count for display by passing it to FileSizeUtils.formatSize.
 */
package com.lib.common.utils;

public class FormatUtils {

    public static String formatFileSize(long size) {
        return FileSizeUtils.formatSize(size);
    }
}
