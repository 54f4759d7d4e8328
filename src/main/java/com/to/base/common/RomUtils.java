/*
 * Groups device makers by how pinning a home-screen widget behaves, matching Build.MANUFACTURER or
 * Build.BRAND against fixed name lists.
 */
package com.to.base.common;

import android.os.Build;

import java.util.Locale;

/**
 * 按厂商区分桌面小组件固定（requestPinAppWidget）的表现。
 */
public class RomUtils {

    /** 厂商（Build.MANUFACTURER）是否为其中之一，不区分大小写。 */
    static boolean isManufacturer(String... names) {
        return matches(Build.MANUFACTURER, names);
    }

    /** 品牌（Build.BRAND）是否为其中之一，不区分大小写。 */
    static boolean isBrand(String... names) {
        return matches(Build.BRAND, names);
    }

    private static boolean matches(String value, String... names) {
        // Only the device value is lowercased, so names passed in must already be lowercase to
        // match; a null build value becomes an empty string that matches none of the listed names.
        String lower = value == null ? "" : value.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (lower.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** 请求固定小组件不起作用的系统。 */
    public static boolean isPinUnsupported() {
        return isManufacturer("vivo");
    }

    /** 请求固定时弹出系统确认框的系统。 */
    public static boolean isPinDialogRom() {
        return isManufacturer("huawei", "honor", "oppo", "oneplus", "samsung", "google");
    }

    /** 仅在 Android Q 上弹出系统确认框的系统。 */
    public static boolean isPinDialogRomOnQ() {
        return isManufacturer("xiaomi");
    }
}
