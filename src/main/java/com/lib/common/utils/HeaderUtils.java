package com.lib.common.utils;

import android.content.Context;
import android.view.View;

public class HeaderUtils {

    /**
     * Fits the header view below the translucent status bar (see ScreenUtils.fitStatusBar).
     */
    public static void adaptStatusBar(Context context, View view) {
        ScreenUtils.fitStatusBar(context, view);
    }
}
