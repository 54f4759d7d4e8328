/*
 * Declares two banner callbacks: one hands over a loaded BannerAdView, the other an error together
 * with its ad info.
 */
package ad.banner;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public interface BannerEventListener {
	void onBannerLoaded(BannerAdView bannerAdView, AdInfo2 adInfo2);

	void onBannerReady(AdErrorInfo adErrorInfo, AdInfo2 adInfo2);
}
