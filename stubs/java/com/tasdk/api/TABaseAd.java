// The load and show plumbing the TA SDK stand-in ads share: load answers at once on the main thread with the slot's info; the ad is ready until a show uses it up.
package com.tasdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class TABaseAd<L> {
    protected final String slotId;
    protected L eventListener;
    private final TAAdLoadListener loadListener;
    private TAAdInfo adInfo;

    protected TABaseAd(String slotId, TAAdLoadListener loadListener) {
        this.slotId = slotId;
        this.loadListener = loadListener;
    }

    public void setAdEventListener(L eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adInfo = new TAAdInfo(slotId);
            loadListener.Lll1(adInfo);
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    /** The loaded ad's info; the show uses the ad up. */
    protected TAAdInfo take() {
        TAAdInfo shown = adInfo;
        adInfo = null;
        return shown;
    }

    /** Hands the show's events to the event listener, if one is set, on the main thread after the show. */
    protected void post(Consumer<L> events) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventListener != null) {
                events.accept(eventListener);
            }
        });
    }
}
