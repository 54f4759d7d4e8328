package com.to.adsdk.nativead;

import android.view.View;

import ad.sdk.model.AdErrorInfo;

/**
 * Callback base whose methods all do nothing, so a subclass overrides only the events it needs.
 */
public abstract class AdListener {

    public void onAdClose() {
    }

    public void onRenderFail(AdErrorInfo errorInfo) {
    }

    public void onAdClick(View adView){

    }

    public void onRenderSuccess(View adView, int position){

    }
}
