/*
 * Turns download and install callbacks from the AnyThink SDK into log events for one ad slot.
 * Start, finish and install are each reported at most once per listener, while progress, pause and
 * fail do nothing. Finish and install first try to read the package name from the downloaded file
 * via AppDownloadUtil and cache it in packageName. Every report is then built with
 * AnythinkAdLoader.createLogBuilder and passed to its applyConfig.
 */
package com.to.adsdk.download;

import android.text.TextUtils;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.loader.AnythinkAdLoader;
import com.to.base.common.Logger;
import com.to.tosdk.AdInfo2;

import sdk.core.ActivityStack;

public class ToATDownloadListener implements ATAppDownloadListener {
    private static final String TAG = "ToATAppDownloadListener";
    private AdSlot2 ad;
    private String packageName;
    /**
     * Once-only flags: repeated callbacks of the same kind are logged but not reported again.
     */
    private boolean downloadStarted;
    private boolean downloadFinished;
    private boolean installed;

    public ToATDownloadListener(AdSlot2 ad) {
        this.ad = ad;
    }

    @Override
    public void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onDownloadStart", fileName, appName);
        if (!downloadStarted) {
            downloadStarted = true;
            reportEvent("9000000044", appName, adInfo);
        }
    }

    @Override
    public void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinish(ATAdInfo adInfo, long totalBytes, String fileName, String appName) {
        if (!downloadFinished) {
            downloadFinished = true;
            resolvePackageThenReport("9000000045", fileName, appName, adInfo);
        }
    }

    @Override
    public void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onInstalled(ATAdInfo adInfo, String fileName, String appName) {
        Logger.info("ToSdk", TAG, "onInstalled", fileName, appName);
        if (!installed) {
            installed = true;
            resolvePackageThenReport("9000000046", fileName, appName, adInfo);
        }
    }

    private void resolvePackageThenReport(final String apiKey, final String filePath, final String packageName, final ATAdInfo adInfo) {
        // Resolves only while nothing is cached and a path exists, and then reports from the
        // worker thread that fetchPackageName starts. A cached name is reused, so an install after
        // a finish reports without rereading the file. A null result leaves the cache empty, and
        // the next event tries again.
        if (TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(filePath)) {
            AppDownloadUtil.fetchPackageName(ActivityStack.getApplication(), filePath, new AppDownloadUtil.PackageNameCallback() {
                @Override
                public void onResult(String resolvedPackageName) {
                    ToATDownloadListener.this.packageName = resolvedPackageName;
                    reportEvent(apiKey, packageName, adInfo);
                }
            });
            return;
        }
        reportEvent(apiKey, packageName, adInfo);
    }

    private void reportEvent(String apiKey, String packageName, ATAdInfo adInfo) {
        String slotId = ad != null ? ad.getPlacementId() : "";
        AdInfo2.Builder builder = AnythinkAdLoader.getInstance().createLogBuilder(apiKey, slotId, ad, adInfo);
        // The cached resolved name fills the package-name field, while the parameter, which
        // callers pass as the app name, fills the image-URL field.
        builder.setPackageName(this.packageName)
                .setImageUrl(packageName);
        AnythinkAdLoader.getInstance().applyConfig(builder.build());
    }
}
