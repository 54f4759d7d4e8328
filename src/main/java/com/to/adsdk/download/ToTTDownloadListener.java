/*
 * Turns download and install callbacks from the bytedance ad SDK into log events for one ad slot,
 * with the same flow as the AnyThink listener in this package. Start, finish and install are
 * reported once each. Finish and install first resolve and cache the package name from the
 * downloaded file, and reports go through TTAdLoader.createLogBuilder and applyConfig. Idle, pause
 * and fail only log.
 */
package com.to.adsdk.download;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import sdk.core.ActivityStack;

public class ToTTDownloadListener implements TTAppDownloadListener {
    private static final String TAG = "ToTTAppDownloadListener";
    private AdSlot2 ad;
    private String packageName;
    private boolean downloadStarted;
    private boolean downloadFinished;
    private boolean installed;

    public ToTTDownloadListener(AdSlot2 ad) {
        this.ad = ad;
    }

    @Override
    public void onIdle() {
        Logger.info("ToSdk", TAG, "onIdle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onDownloadActive", fileName, appName);
        // onDownloadActive can fire many times during one download, and only the first call
        // reports.
        if (!downloadStarted) {
            downloadStarted = true;
            reportEvent("9000000044", appName);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onDownloadPaused");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onDownloadFailed");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onDownloadFinished");
        if (!downloadFinished) {
            downloadFinished = true;
            resolvePackageThenReport("9000000045", fileName, appName);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onInstalled", fileName, appName);
        if (!installed) {
            installed = true;
            resolvePackageThenReport("9000000046", fileName, appName);
        }
    }

    private void resolvePackageThenReport(final String apiKey, final String filePath, final String packageName) {
        // Resolution runs only while no name is cached and a path exists, and the report then
        // comes from the worker thread. With a name cached, or with no path, it reports at once,
        // even if the name is still null.
        if (TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(filePath)) {
            AppDownloadUtil.fetchPackageName(ActivityStack.getApplication(), filePath, new AppDownloadUtil.PackageNameCallback() {
                @Override
                public void onResult(String resolvedPackageName) {
                    ToTTDownloadListener.this.packageName = resolvedPackageName;
                    reportEvent(apiKey, packageName);
                }
            });
            return;
        }
        reportEvent(apiKey, packageName);
    }

    private void reportEvent(String apiKey, String packageName) {
        String slotId = ad != null ? ad.getPlacementId() : "";
        AdInfo2.Builder builder = TTAdLoader.getInstance().createLogBuilder(apiKey, slotId, ad);
        // The package-name field gets the cached resolved name, and the image-URL field gets the
        // parameter, which callers pass as the app name.
        builder.setPackageName(this.packageName)
                .setImageUrl(packageName);
        TTAdLoader.getInstance().applyConfig(builder.build());
    }

}
