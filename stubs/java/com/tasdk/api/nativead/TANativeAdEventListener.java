// Stand-in for the TA SDK's native event listener (the SDK's own short method names).
package com.tasdk.api.nativead;

import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;

public interface TANativeAdEventListener {
    /** Impression. */
    void LL1IL(TAAdInfo adInfo);

    /** Clicked. */
    void l1Lll(TAAdInfo adInfo);

    /** Closed. */
    void lil(TAAdInfo adInfo);

    /** Rendered into the view. */
    void Lll1(View view, TAAdInfo adInfo);

    /** Render failed. */
    void Lll1(TAAdInfo adInfo, TAAdError adError);

    /** Supplies the renderer for the ad. */
    TANativeAdRender Lll1(TAAdInfo adInfo);
}
