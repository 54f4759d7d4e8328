/*
 * A concrete splash screen with a single ad slot, no second splash and no start image. startSplash
 * keeps the caller's listener in a static field before launching, and goNext notifies that
 * listener after the base logic runs.
 */
package com.to.ad.splash;

import android.app.Activity;
import android.content.Intent;

public class ToExitSplashAdActivity extends BaseSplashAdActivity {

    private static final String TAG3 = "ToExitSplashAdActivity";

    private static SplashListener pendingListener;

    /**
     * Only one listener is held, so a second call before the first splash finishes replaces it.
     */
    public static void startSplash(Activity activity, SplashListener listener) {
        Intent intent = new Intent(activity, ToExitSplashAdActivity.class);
        pendingListener = listener;
        activity.startActivity(intent);
    }

    @Override
    protected void goNext() {
        // The field is cleared after notifying, so the listener runs at most once.
        super.goNext();
        if (pendingListener != null) {
            pendingListener.onSplashFinished();
            pendingListener = null;
        }
    }

    @Override
    protected String getAdSlotId() {
        return "72bc2114cfc3";
    }

    @Override
    protected String getAdLabel() {
        return "返回键退出-闪屏";
    }

    @Override
    protected String getSecondAdLabel() {
        return null;
    }

    @Override
    protected boolean shouldShowSplashImage() {
        return false;
    }

    /**
     * Returning null means no second slot is built, so the loader never loads a second splash.
     */
    @Override
    protected String getSecondAdSlotId() {
        return null;
    }


}
