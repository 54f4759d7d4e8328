package com.lib.common.utils;

import android.content.Context;
import android.view.View;

import com.to.base.common.ViewUtils;

/**
 * Screen size and dp conversion under the app's names, from com.to.base.common.ScreenUtils (set up
 * by SdkBootstrap.initBase at start); the width is read once.
 */
public class ScreenUtils {

    public static int screenWidth = com.to.base.common.ScreenUtils.displayWidth;

    public static int dp2px(float dp) {
        return com.to.base.common.ScreenUtils.dpToPx(dp);
    }

    public static int px2dp(float px) {
        return com.to.base.common.ScreenUtils.pxToDp(px);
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
        if (context != null) {
            ViewUtils.addTopPadding(view, getStatusBarHeight(context));
        }
    }
}
