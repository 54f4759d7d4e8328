/*
 * Forwards each typed load call to whichever AdLoader was set last, and does nothing while none is
 * set. Each of the four overloads reaches the matching load overload on the raw AdLoader through
 * the static type of its wrap argument, and the returned AdParams is dropped.
 */
package ad.loader;

import ad.sdk.model.AdInfo2;

import com.to.adsdk.interstitial.platform.InterstitialAdapter;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;

public class AdLoaderFacade {

    private AdLoader loader;

    private static class Holder {
        private static final AdLoaderFacade INSTANCE = new AdLoaderFacade();
    }

    public static AdLoaderFacade getInstance() {
        return Holder.INSTANCE;
    }

    private AdLoaderFacade() {
    }

    /**
     * Replaces any earlier loader; passing null turns every load into a no-op.
     */
    public void setLoader(AdLoader loader) {
        this.loader = loader;
    }

    public void load(String env, AdInfo2 adInfo, BaseSplashAdWrapper<?> adWrapper) {
        if (loader != null) {
            loader.load(env, adInfo, adWrapper);
        }
    }

    public void load(String env, AdInfo2 adInfo, NativeAdWrap adWrapper) {
        if (loader != null) {
            loader.load(env, adInfo, adWrapper);
        }
    }

    public void load(String env, AdInfo2 adInfo, BaseRewardAd adWrap) {
        if (loader != null) {
            loader.load(env, adInfo, adWrap);
        }
    }

    public void load(String env, AdInfo2 adInfo, InterstitialAdapter adWrap) {
        if (loader != null) {
            loader.load(env, adInfo, adWrap);
        }
    }
}
