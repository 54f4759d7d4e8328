/*
 * Single entry point for ad work, reached through getInstance; each call is forwarded to one
 * AdManagerImpl created with the singleton. init() must run first: until then every load and
 * preload call does nothing, isReady returns false, and the lookup getters return null. loadAd
 * overloads pick the ad kind by the static type of the listener, and the two-argument loadAd
 * preloads a banner.
 */
package ad.sdk.model;

import android.app.Activity;
import android.content.Context;

import com.to.ad.splash.SplashListener;

import java.util.List;

import ad.manager.AdManagerImpl;
import ad.banner.BannerAdListener;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;
import ad.sdk.model.nativead.NativeAdListener;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import app.splash.hook.base.SplashHookBase;

public class AdManager {

    public static final String TAG = "ToAdManager";
    private AdManagerImpl impl;
    /**
     * Set only by init and never cleared; it gates every other public method.
     */
    private boolean initialized;

    private AdManager() {
        impl = new AdManagerImpl();
    }

    public static AdManager getInstance() {
        return Holder.INSTANCE;
    }

    public void loadAd(Context context, AdSlotConfig config, RewardVideoListenerAdapter listener) {
        if (!initialized) {
            return;
        }
        impl.loadRewardVideoAd(context, config, listener);
    }

    public void loadAd(Context context, AdSlotConfig config, InterstitialListenerAdapter listener) {
        if (!initialized) {
            return;
        }
        impl.loadFullScreenVideoAd(context, config, listener);
    }

    public void loadAd(Context context, AdSlotConfig config, NativeAdListener listener) {
        if (!initialized) {
            return;
        }
        impl.loadNativeAd(context, config, listener);
    }

    /**
     * Takes an Activity rather than a config and calls the impl's showExitSplashAd.
     */
    public void loadAd(Activity activity, SplashListener listener) {
        if (!initialized) {
            return;
        }
        impl.showExitSplashAd(activity, listener);
    }

    public void loadAd(Context context, AdSlotConfig config, BannerAdListener listener) {
        if (!initialized) {
            return;
        }
        impl.loadBannerAd(context, config, listener);
    }

    /**
     * Overloads resolve at compile time by listener type, so passing a bare null listener is
     * ambiguous and needs a cast; a SplashHookBase routes to the draw video load.
     */
    public void loadAd(Context context, AdSlotConfig config, SplashHookBase listener) {
        if (!initialized) {
            return;
        }
        impl.loadDrawVideoAd(context, config, listener);
    }

    /**
     * impl.init runs before the flag is set, so if it throws the manager stays uninitialized; a
     * second call runs impl.init again.
     */
    public void init() {
        impl.init();
        this.initialized = true;
    }

    public void preloadNativeAd(Context context, AdSlotConfig config) {
        if (!initialized) {
            return;
        }
        impl.preloadNativeAd(context, config);
    }

    public void preloadAd(Context context, AdSlotConfig config) {
        if (!initialized) {
            return;
        }
        impl.preloadInterstitialAd(context, config);
    }

    public void loadAd(Context context, AdSlotConfig config) {
        if (!initialized) {
            return;
        }
        impl.preloadBannerAd(context, config);
    }

    public boolean isReady(String slotId) {
        if (!initialized) {
            return false;
        }
        return impl.hasCachedAd(slotId);
    }

    /**
     * A null result can mean either that init has not run or that the impl returned null; callers
     * cannot tell which.
     */
    public String getPlatformName(String slotId) {
        if (!initialized) {
            return null;
        }
        return impl.getCachedAdData(slotId);
    }

    public String getPlacementId(String slotId) {
        if (!initialized) {
            return null;
        }
        return impl.getCachedAdConfig(slotId);
    }

    public String getAdSourceId(String slotId) {
        if (!initialized) {
            return null;
        }
        return impl.getCachedAdExtra(slotId);
    }

    public List<AdSourceSelector> getAdSourceConfigs(String slotId) {
        if (!initialized) {
            return null;
        }
        return impl.getCachedAdList(slotId);
    }

    public void preloadRewardVideoAd(Context context, AdSlotConfig config) {
        if (!initialized) {
            return;
        }
        impl.preloadRewardVideoAd(context, config);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, once and thread-safely, so
     * the AdManager is built lazily.
     */
    static final class Holder {
        static final AdManager INSTANCE = new AdManager();
    }
}
