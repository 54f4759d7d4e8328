/*
 * Base for the splash screens. It keeps the status and navigation bars hidden in sticky immersive
 * mode and re-hides them whenever they reappear. Between onCreate and onDestroy it listens for the
 * system's close-dialogs broadcast, which is sent on actions such as a home or recents press. Each
 * broadcast becomes one analytics event carrying the reason, the concrete activity class and
 * whether an ad was showing. Subclasses supply isAdShown.
 */
package com.to.ad.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import umeng.UmengEventBuilder;

public abstract class SplashHomeKeyActivity extends AppCompatActivity {
    private HomeKeyReceiver mHomeReceiver;

    private void hideNavigationBar() {
        // The immersive sticky flags need KitKat or later; on older versions the bars are left as
        // they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void registerHomeKeyReceiver() {
        mHomeReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeReceiver, filter);
    }

    private void unregisterHomeKeyReceiver() {
        // The null check and the reset make a repeated call do nothing.
        if (mHomeReceiver != null) {
            unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        hideNavigationBar();
        // Hide the navigation bar again whenever the system bars come back
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                hideNavigationBar();
            }
        });
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the receiver covers the whole activity
        // lifetime.
        registerHomeKeyReceiver();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeKeyReceiver();
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        private static final String EXTRA_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(EXTRA_REASON);
                // One event per broadcast. adShown is "1" or "0" from the subclass, and "from" is
                // the runtime class name, such as ToExitSplashAdActivity.
                UmengEventBuilder.of("click_home_or_task_on_splash")
                        .addParam("reason", reason)
                        .addParam("from", SplashHomeKeyActivity.this.getClass().getSimpleName())
                        .addParam("adShown", isAdShown() ? "1" : "0")
                        .send();
            }
        }
    }

    protected abstract boolean isAdShown();
}
