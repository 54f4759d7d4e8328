/*
 * Gives empty default bodies for each banner lifecycle callback so a caller overrides only what it
 * needs; BannerAdView hands its instance to every wrap through replaceAd.
 */
package ad.banner;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public class BannerAdListener {
	public void onBannerReady(AdErrorInfo errorInfo, AdInfo2 adInfo) {

	}

	public void onBannerLoaded(BannerAdView ad, AdInfo2 adInfo, boolean manual) {

	}

	public void onBannerRendered(AdErrorInfo errorInfo, AdInfo2 adInfo) {

	}

	public void onBannerFailed(AdInfo2 adInfo) {

	}

	public void onBannerShow(AdInfo2 adInfo) {

	}

	public void onBannerClicked(AdInfo2 adInfo) {

	}

	public void onBannerDismissed(AdInfo2 adInfo) {

	}

	public void onBannerExposed(AdInfo2 adInfo) {

	}
}
