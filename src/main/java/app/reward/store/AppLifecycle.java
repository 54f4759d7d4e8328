/*
 * Shows the privacy consent dialog when the remote app config enables it and the user has not
 * agreed yet. The lifecycle callbacks repeat this check each time an activity starts, so the
 * dialog comes back on every start until consent is stored.
 */
package app.reward.store;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.to.base.network2.AppConfigInfo;
import com.to.tosdk.PrivacyManager;
import com.to.tosdk.PrivacyStore;

import sdk.core.ActivityStack;

public class AppLifecycle {
    /**
     * Each call adds another callback object. Calling it twice makes every activity start try the
     * dialog twice.
     */
    public static void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        showPrivacyDialog();
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(
                            Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    /**
     * False until SdkConfig2 holds a config, from storage or the network, and that config enables
     * privacy.
     */
    public static boolean isConfigReady() {
        AppConfigInfo config = SdkConfig2.config;
        return config != null && config.isPrivacyEnabled();
    }

    /**
     * Returns true only when a dialog was scheduled, which needs consent not yet given. The top
     * started activity must be a FragmentActivity, because the dialog needs its support fragment
     * manager.
     */
    public static boolean showPrivacyDialog() {
        if (isConfigReady() && !PrivacyStore.isAgreed()) {
            // Only the top started activity is used. If it is not a FragmentActivity, nothing is
            // shown and the next activity start tries again.
            Activity activity = ActivityStack.getInstance().getTopStartedActivity();
            if (activity instanceof FragmentActivity) {
                // The dialog is posted to the UI thread so this method can be called from any
                // thread. The return value reports scheduling, not whether the dialog appeared.
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                PrivacyManager.showDialog(
                                        ((FragmentActivity) activity).getSupportFragmentManager());
                            }
                        });
                return true;
            }
        }
        return false;
    }
}
