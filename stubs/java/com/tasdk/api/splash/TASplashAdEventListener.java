// Stand-in for the TA SDK's splash event listener.
package com.tasdk.api.splash;

import com.tasdk.api.TAAdInfo;

public interface TASplashAdEventListener {
    void onAdShow(TAAdInfo adInfo);

    void onAdClick(TAAdInfo adInfo);

    void onAdDismiss(TAAdInfo adInfo);
}
