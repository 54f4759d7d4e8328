package com.lib.common.utils;

import android.content.Context;
import android.view.View;

/**
 * Fits a header view below the translucent status bar (see ScreenUtils.fitStatusBar).
 */
public class StatusBarUtils {

    public static void fitStatusBar(Context context, View view) {
        ScreenUtils.fitStatusBar(context, view);
    }

    public static void fitHeader(Context context, View view) {
        ScreenUtils.fitStatusBar(context, view);
    }
}
