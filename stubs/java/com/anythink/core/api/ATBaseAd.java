// The load and show plumbing the TopOn stand-in ads share: load answers at once on the main thread with the placement's info; the ad is ready until a show uses it up.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public abstract class ATBaseAd {
    protected final String placementId;
    private ATAdInfo adInfo;

    protected ATBaseAd(String placementId) {
        this.placementId = placementId;
    }

    /** The ad info carries rewardUserCustomData; loaded tells the listener. */
    protected void load(String rewardUserCustomData, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            adInfo = new ATAdInfo(placementId, rewardUserCustomData);
            loaded.run();
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(isAdReady(), adInfo);
    }

    /** The loaded ad's info; the show uses the ad up. */
    protected ATAdInfo take() {
        ATAdInfo shown = adInfo;
        adInfo = null;
        return shown;
    }
}
