// Stand-in for the TA SDK's banner event listener (the SDK's own short method names).
package com.tasdk.api.banner;

import android.view.View;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;

public interface TABannerAdEventListener {
    /** The banner view is ready. */
    void Lll1(View view, TAAdInfo adInfo);

    /** Shown. */
    void lil(TAAdInfo adInfo);

    /** Clicked. */
    void Lll1(TAAdInfo adInfo);

    /** Closed. */
    void l1Lll(TAAdInfo adInfo);

    /** Render failed. */
    void Lll1(TAAdInfo adInfo, TAAdError adError);
}
