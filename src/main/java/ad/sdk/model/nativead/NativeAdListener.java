/*
 * Callbacks a host implements for a native ad: load, render, click and error, plus an optional
 * close hook with an empty default.
 */
package ad.sdk.model.nativead;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

import android.view.View;

public abstract class NativeAdListener {
    public abstract void onAdLoaded(NativeAdController controller, AdInfo2 adInfo, boolean cache);


    /**
     * 广告关闭后回调
     */
    public void onClosed() {
    }


    public abstract void onAdError(AdErrorInfo error);

    public abstract void onAdClicked(View view);

    public abstract void onViewRender(View view);
}
