package com.lib.common.utils;

import android.widget.Toast;

import com.lib.common.base.BaseApplication;

/**
 * Short toasts on the application context, posted to the main thread.
 */
public class ToastUtils {

    public static void show(final CharSequence text) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
