/*
 * One process-wide timestamp is shared by every caller, so a click on one button can block
 * another.
 */
package com.to.base.common;

import android.os.SystemClock;

/**
 * 防连点：距上一次被放行的点击不足 {@link #MIN_CLICK_INTERVAL} 毫秒的点击算作快速点击。
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        // Only clicks that pass move the window. For clicks at 0, 300 and 600 ms, 300 is blocked
        // and 600 passes.
        lastClickTime = now;
        return false;
    }
}
