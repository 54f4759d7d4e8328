/*
 * Shows a short toast with the Application context from any thread. Off the main thread, the call
 * is reposted to the main looper and re-enters show, which then runs on the main thread.
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import sdk.core.ActivityStack;

/**
 * 短 Toast；在非主线程调用时切到主线程显示。show 与 showToast 相同。
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence message) {
        if (ThreadUtils.isMainThread()) {
            Toast.makeText(ActivityStack.getApplication(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        }
    }

    public static void show(int resId) {
        // The text is resolved on the calling thread, before any repost.
        show(ActivityStack.getApplication().getText(resId));
    }

    public static void showToast(CharSequence message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
