/*
 * Moves a view's content below the status bar by adding the bar's height, plus an optional extra,
 * to its top padding. fitStatusBar makes the bar transparent first.
 */
package com.to.base.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 内容延伸到透明状态栏下面时，给顶部的视图让出状态栏的高度。
 */
public class ViewUtils {

    public static void fitStatusBar(Activity activity, View view) {
        fitStatusBar(activity, 0, view);
    }

    /**
     * 状态栏设为透明，view 顶部再多让出 extraTop 像素。
     */
    public static void fitStatusBar(Activity activity, int extraTop, View view) {
        StatusBarUtils.setTransparentStatusBar(activity);
        addTopPadding(view, ScreenUtils.getStatusBarHeight(activity) + extraTop);
    }

    public static void adjustTitleBar(Context context, View view) {
        // Only adds padding; the status bar's look is left unchanged.
        addTopPadding(view, ScreenUtils.getStatusBarHeight(context));
    }

    /**
     * 加上顶部内边距；固定高度的视图同时加高，内容区大小不变（com.lib.common.utils.ScreenUtils 也用它）。
     */
    public static void addTopPadding(View view, int top) {
        // The padding is added to what is there, not set, so calling twice on the same view pads
        // it twice.
        if (view == null || top <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative and skipped here; a fixed 48 px bar with a 24
        // px status bar becomes 72 px tall with 24 px more top padding, leaving 48 px for its
        // content.
        if (params != null && params.height > 0) {
            params.height += top;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top, view.getPaddingRight(),
                view.getPaddingBottom());
    }
}
