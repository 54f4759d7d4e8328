package com.lib.common.utils;

import android.content.ComponentName;
import android.content.Intent;

import com.lib.common.base.BaseApplication;

/**
 * Which vendor settings pages this ROM has, by whether their activities resolve.
 */
public class RomUtils {

    /**
     * The system settings' PageLayout (display size and text) page.
     */
    public static boolean hasPageLayoutSettings() {
        return resolves("com.android.settings", "com.android.settings.Settings$PageLayoutActivity");
    }

    /**
     * The theme app's large-font page.
     */
    public static boolean hasBbkFontSettings() {
        return resolves("com.bbk.theme", "com.bbk.theme.font.FontSizeBig");
    }

    static boolean resolves(String packageName, String className) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, className));
        return intent.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null;
    }
}
