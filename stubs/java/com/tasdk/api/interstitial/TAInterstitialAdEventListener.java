// Stand-in for the TA SDK's interstitial event listener (the SDK's own short method names).
package com.tasdk.api.interstitial;

import com.tasdk.api.TAAdInfo;

public interface TAInterstitialAdEventListener {
    /** Shown. */
    void lil(TAAdInfo adInfo);

    /** Clicked. */
    void Lll1(TAAdInfo adInfo);

    /** Closed. */
    void l1Lll(TAAdInfo adInfo);

    /** Video ended. */
    void LL1IL(TAAdInfo adInfo);
}
