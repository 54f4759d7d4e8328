package com.lib.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lib.common.base.BaseApplication;

/**
 * Screen size and dp conversion from the application's display metrics, read once.
 */
public class ScreenUtils {

    private static final DisplayMetrics METRICS = BaseApplication.getInstance().getResources().getDisplayMetrics();

    public static int screenWidth = METRICS.widthPixels;

    public static int dp2px(float dp) {
        return (int) (dp * METRICS.density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / METRICS.density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * For a screen whose content runs under a translucent status bar: pads the view's top by the
     * status bar height, and grows a fixed-height view by the same amount.
     */
    public static void fitStatusBar(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
