/*
 * Sets the status bar on an Activity's window, either to a given color and flag set, or to a
 * transparent bar with the content laid out underneath it.
 */
package com.to.base.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 设置状态栏颜色和 systemUiVisibility 标志（如 View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR）。
     */
    public static void setStatusBarStyle(Activity activity, int color, int systemUiFlags) {
        Window window = activity.getWindow();
        // The window must draw system bar backgrounds, or setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // Replaces every existing systemUiVisibility flag with the given set, so passing 0 clears
        // the light-status-bar flag.
        window.getDecorView().setSystemUiVisibility(systemUiFlags);
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面。
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so that flag is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // ORs into the current flags, so earlier ones such as a light status bar survive;
        // LAYOUT_FULLSCREEN lays content under the bar and LAYOUT_STABLE keeps the reported insets
        // steady.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
