package com.lib.common.utils;

import android.content.Context;
import android.view.View;

public class ToolbarHelper {

    /**
     * Fits the header view below the translucent status bar (see ScreenUtils.fitStatusBar).
     */
    public static void applyStatusBarPadding(Context context, View view) {
        ScreenUtils.fitStatusBar(context, view);
    }
}
