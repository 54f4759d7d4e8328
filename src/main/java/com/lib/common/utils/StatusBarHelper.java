/*
 * Adds adjustHeader, one more name for ScreenUtils.fitStatusBar, to the methods inherited from
 * StatusBarUtils.
 */
package com.lib.common.utils;

import android.content.Context;
import android.view.View;

public class StatusBarHelper extends StatusBarUtils {

    public static void adjustHeader(Context context, View view) {
        ScreenUtils.fitStatusBar(context, view);
    }
}
