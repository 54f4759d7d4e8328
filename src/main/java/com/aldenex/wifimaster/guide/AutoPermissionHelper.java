/*
 * Runs a one-time permission guide: an optional live-wallpaper step, then an auto-start
 * accessibility step, then a permission dialog. The host performs each UI step through
 * AutoPermissionCallback. The three boolean fields make each step fire at most once per instance.
 * Because the constructor registers with the event bus, callers must call unregister when done.
 * Otherwise the instance stays reachable and keeps receiving events.
 */
package com.aldenex.wifimaster.guide;

import ads.config.AdConfigManager;
import umeng.UmengEventBuilder;

import com.fanjun.keeplive.LiveWallpaperListener;
import com.lib.common.base.BaseApplication;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.utils.PreferenceUtils;
import com.to.base.network2.ReportParams;
import com.aldenex.wifimaster.function.free.WallpaperHelper;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.function.statistic.StatReporter;

import org.greenrobot.eventbus.Subscribe;

public class AutoPermissionHelper {
    /**
     * Set before the keep-live callback starts, so a second showWallpaperGuide call on this
     * instance goes straight to the auto-start flow.
     */
    private boolean wallpaperGuideShown = false;
    /**
     * True only between asking the host for auto-start and receiving the matching bus event;
     * onAccFinished ignores code 266 while this is false.
     */
    private boolean waitingForAccessibility = false;
    private boolean dialogShown = false;
    private AutoPermissionCallback callback;
    private boolean skipAutoStart;

    public AutoPermissionHelper(AutoPermissionCallback callback, boolean skipAutoStart) {
        this.callback = callback;
        this.skipAutoStart = skipAutoStart;
        EventBusHelper.register(this);
    }

    private boolean needsAutoStartAcc() {
        // Reads the flag with a default of false, so until something stores true under this key,
        // the accessibility step is requested.
        return !PreferenceUtils.with("cleaner_cache")
            .getBoolean("sp_key_has_auto_start_acc", false);
    }

    private boolean canShowWallpaperGuide() {
        // All four conditions must hold: external ads allowed, no live wallpaper already set,
        // auto-start not skipped by the caller, and the guide not yet shown by this instance.
        return AdConfigManager.isExternalAdAllowed() && !WallpaperHelper.isLiveWallpaperSet(BaseApplication.getInstance())
            && !skipAutoStart && !wallpaperGuideShown;
    }

    public void startAutoStartFlow() {
        // Either branch ends at the permission dialog. The direct branch shows it now; the other
        // waits for a bus event with code 266.
        if (needsAutoStartAcc()) {
            waitingForAccessibility = true;
            callback.onAutoStartNeeded();
        } else {
            showPermissionDialog();
        }
    }

    public void unregister() {
        EventBusHelper.unregister(this);
    }

    public void showWallpaperGuide() {
        if (canShowWallpaperGuide()) {
            wallpaperGuideShown = true;
            // The listener decides what happens after the wallpaper screen closes, so the rest of
            // the flow continues only from onFinish.
            callback.startKeepLive(new LiveWallpaperListener() {
                @Override
                public void onFinish() {
                    // The success events are reported only if a live wallpaper is actually set
                    // when the screen finishes. The auto-start flow below runs in either case.
                    if (WallpaperHelper.isLiveWallpaperSet(BaseApplication.getInstance())) {
                        UmengEventBuilder.of("set_auto_permission_wall_paper_succeed").send();
                        PageEventTracker.trackElementClick(AppSaPage.LIVE_WALLPAPER, "点击应用");
                        StatReporter.submitRequest(new ReportParams.Builder()
                            .setEventId("9000000094")
                            .build());
                    }
                    AutoPermissionHelper.this.startAutoStartFlow();
                }

                @Override
                public void onShow() {
                    UmengEventBuilder.of("show_auto_permission_wall_paper").send();
                    PageEventTracker.trackPageExposure(AppSaPage.LIVE_WALLPAPER);
                }
            });
        } else {
            startAutoStartFlow();
        }
    }

    public void showPermissionDialog() {
        // Guards against showing the dialog twice, since both the direct path and the bus event
        // can reach here.
        if (!dialogShown) {
            dialogShown = true;
            callback.showPermissionDialog();
        }
    }

    @Subscribe
    public void onAccFinished(MessageEvent event) {
        // Both the code and the waiting flag must match, so a stray 266 event after the flow has
        // moved on does nothing.
        if (event.getCode() == 266 && waitingForAccessibility) {
            waitingForAccessibility = false;
            showPermissionDialog();
        }
    }

    public interface AutoPermissionCallback {
        void startKeepLive(LiveWallpaperListener listener);
        void onAutoStartNeeded();
        void showPermissionDialog();
    }
}
