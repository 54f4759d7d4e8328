/*
 * Full-screen splash ad shown when the user comes back into the app. SplashAdHelper's lifecycle
 * callback calls startSelf with the returning activity, which launches this screen, keeps a weak
 * reference to that activity and reports the trigger to SplashAdHelper.splashListener. On finish,
 * the same listener gets the remembered activity back, so startSelf has to run before finish for
 * the reference to be set. The other overrides give the base class the ad slots and labels for the
 * first and second screen.
 */
package com.to.tosdk.activity;

import channel.action.ActionManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.to.ad.splash.BaseSplashAdActivity;
import com.to.base.common.Logger;
import com.to.tosdk.splash.SplashAdHelper;

import java.lang.ref.WeakReference;

public class InternalSplashAdActivity extends BaseSplashAdActivity {

    private final static String TAG = "InternalSplashAdActivity";

    /**
     * Held weakly so the source activity is not kept alive by this class; get() returns null once
     * it is collected, and finish passes that null on.
     */
    private static WeakReference<Activity> sourceActivityRef;

    public static void startSelf(Activity activity) {

        Logger.d(TAG, "startSelf");

        Intent intent = new Intent(activity, InternalSplashAdActivity.class);
        activity.startActivity(intent);

        // The field is static and shared by every instance, so a later startSelf replaces the
        // source remembered by an earlier one.
        sourceActivityRef = new WeakReference<>(activity);
        if (SplashAdHelper.splashListener != null) {

            String simpleName = activity.getClass().getSimpleName();
            Logger.i("InternalSplashAdActivity", "onTrigger simpleName", simpleName);

            SplashAdHelper.splashListener.onSplashTriggered(simpleName);
        }
    }

    @Override
    public void finish() {

        super.finish();

        if (SplashAdHelper.splashListener != null) {
            SplashAdHelper.splashListener.onSplashClosed(sourceActivityRef.get());
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionManager.getInstance().onStartApp();
    }

    @Override
    protected String getAdSlotId() {
        return "6adc94a835bb";
    }

    @Override
    protected String getAdLabel() {
        return "闪屏-切换闪屏(一屏)";
    }

    @Override
    protected String getSecondAdLabel() {
        return "闪屏-切换闪屏(二屏)";
    }

    @Override
    protected boolean shouldShowSplashImage() {
        return true;
    }

    @Override
    protected String getSecondAdSlotId() {
        return "2dfc2eda014f";
    }
}
