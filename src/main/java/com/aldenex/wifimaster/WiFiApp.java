package com.aldenex.wifimaster;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.PreferenceUtils;
import com.aldenex.wifimaster.function.node.feeds.popup.NodePopupController;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsBottomReceiver;
import com.aldenex.wifimaster.service.ForegroundNotificationManager;
import com.aldenex.wifimaster.service.NotificationHelper;
import com.aldenex.wifimaster.support.HeartbeatService;
import com.to.tosdk.AdConfig;
import com.to.tosdk.PrivacyListener;
import com.to.tosdk.SdkInitializer;

/**
 * The application: starts the SDK and performs the app-wide registrations in the main process.
 */
public class WiFiApp extends BaseApplication {

    /** Whether the user agreed to the privacy statement; ShortCutActivity reads it before anything else runs. */
    public static boolean privacyAccepted;

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            // AdConfig's fields mean other things than their names: prefix is the SDK app id, userId the Umeng
            // key, the pos ids the TopOn app id and key, muted turns on the TA SDK, containerId 1 sends attribution
            // through the server. The real ids are not known; these placeholders only reach the stand-ins.
            AdConfig config = new AdConfig.Builder()
                    .setPrefix("wifimaster")
                    .setUserId("umeng_app_key")
                    .setPosIds("topon_app_id", "topon_app_key")
                    .setMuted(true)
                    .setContainerId(1)
                    .build();
            // onAgreed comes at once on a cold start when consent was stored, else when the user agrees; the SDK
            // (Umeng among it) has started by then, so the heartbeat's first report is not dropped.
            SdkInitializer.initializeWithCallback(this, config, new PrivacyListener() {
                @Override
                public void onAgreed(boolean z) {
                    privacyAccepted = true;
                    HeartbeatService.getInstance().start();
                }

                @Override
                public void onDisagreed() {
                }

                @Override
                public void onDisagreedAgain() {
                }

                @Override
                public void onStatementShown() {
                }

                @Override
                public void onStatementClosed() {
                }
            });
            NodePopupController.getInstance().registerCallbacks(this);
            FeedsBottomReceiver.getInstance().register(this);
            NotificationHelper.registerNotificationReceiver(this);
            // The resident notification shows while its setting is on (the default).
            if (PreferenceUtils.getInstance("cleaner_cache").getBoolean("sp_key_settings_notification_switch", true)) {
                ForegroundNotificationManager.showForegroundNotification();
            }
        }
    }
}
