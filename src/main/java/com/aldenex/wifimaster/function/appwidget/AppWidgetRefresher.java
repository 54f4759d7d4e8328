package com.aldenex.wifimaster.function.appwidget;

import android.content.Context;

import com.lib.common.utils.PreferenceUtils;

import app.widget.WidgetManager;

/**
 * The home tools' and the Wi-Fi page's access to the app's home-screen widget, the one WidgetManager keeps.
 */
public class AppWidgetRefresher {

    private static final AppWidgetRefresher INSTANCE = new AppWidgetRefresher();

    public static AppWidgetRefresher getInstance() {
        return INSTANCE;
    }

    public boolean isWidgetAdded() {
        return WidgetManager.getInstance().isWidgetAdded();
    }

    public boolean isSupported(Context context) {
        return WidgetManager.getInstance().canRequestPinWidget(context);
    }

    /**
     * Asks the launcher to pin the widget, in the scene of a request from the host app.
     */
    public void requestPin(Context context, boolean auto) {
        WidgetManager.getInstance().addWidget(context, WidgetManager.SCENE_4);
    }

    /**
     * Updates the widget; an automatic refresh is recorded so the pages run it once a day.
     */
    public void refresh(Context context, boolean auto) {
        if (auto) {
            PreferenceUtils.getInstance("cleaner_cache").putLong("sp_key_auto_widget_time", System.currentTimeMillis());
        }
        WidgetManager.getInstance().fetchWithdrawInfo();
    }
}
