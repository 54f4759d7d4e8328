/*
 * Holds the shared state for banner wrappers: the context, listener, view and optional event
 * callback that subclasses read when ad events arrive. Subclasses supply the view through
 * requestView and release it in destroyAd. The notify methods forward to the event callback and do
 * nothing while none is set. Priority and timeout are read straight from the inherited adSlot.
 */
package com.to.adsdk.wrap.banner;

import android.content.Context;
import android.view.View;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;

import ad.sdk.model.AdInfo2;
import ad.banner.BannerAdListener;

public abstract class BaseBannerAdWrap<T extends View> extends AdWrapBase {

    protected Context context;
    /**
     * Swapped through replaceAd and may be null, so subclasses check it before each use.
     */
    protected BannerAdListener adListener;
    protected T view;
    /**
     * Optional; set through setEventCallback and left null otherwise.
     */
    protected EventCallback eventCallback;

    public BaseBannerAdWrap(Context context, AdSlot2 ad) {
        super(ad);
        this.context = context;
    }

    public interface ViewCallback {
        void onViewReady(View view);
    }

    public interface ViewListener {
        void onView(View view);
    }

    public AdSlot2 getAdConfig() {

        return adSlot;
    }

    public abstract void requestView(ViewCallback viewCallback);

    public T getView() {
        return view;
    }

    public void setView(T view) {
        this.view = view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces rather than adds, so the earlier listener gets no further events.
     */
    public void replaceAd(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    public abstract void destroyAd();

    /**
     * The ordering value is the slot's retry count, not a separate priority field.
     */
    public int getPriority() {
        return adSlot.getRetryCount();
    }

    public int getTimeout() {
        return adSlot.getTimeout();
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public interface EventCallback {
        void onShown(AdInfo2 adInfo2);

        void onClicked(AdInfo2 adInfo2);

        void onRemoved();
    }

    public void notifyAdClicked(AdInfo2 adInfo2) {
        if (eventCallback != null) {
            eventCallback.onClicked(adInfo2);
        }
    }

    public void notifyAdShown(AdInfo2 adInfo2) {
        if (eventCallback != null) {
            eventCallback.onShown(adInfo2);
        }
    }

    public void notifyRemoved() {
        if (eventCallback != null) {
            eventCallback.onRemoved();
        }
    }

}
