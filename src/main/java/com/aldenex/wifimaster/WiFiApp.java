package com.aldenex.wifimaster;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.function.node.feeds.popup.NodePopupController;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsBottomReceiver;
import com.aldenex.wifimaster.support.HeartbeatService;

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
            NodePopupController.getInstance().registerCallbacks(this);
            FeedsBottomReceiver.getInstance().register(this);
            HeartbeatService.getInstance().start();
        }
    }
}
