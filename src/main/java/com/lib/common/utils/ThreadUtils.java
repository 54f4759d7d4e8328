package com.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.aldenex.wifimaster.support.ThreadPoolManager;

/**
 * Background work goes to the app's ThreadPoolManager; UI work to a main-thread Handler.
 * isMainThread comes from com.to.base.common.ThreadUtils.
 */
public class ThreadUtils extends com.to.base.common.ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().execute(runnable);
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
