/*
 * Loads and preloads reward video, full-screen/interstitial, native, banner and draw video ads
 * through the AdManager singleton. Each load builds an AdSlot2 from an AdSlotConfig, using a slot
 * type string and a preload flag. Public preload methods pass true and a null listener, so their
 * results only reach the log; load methods pass false and the caller's listener. AdManager
 * callbacks are wrapped in RewardVideoAd, InterstitialAdController, NativeAdController or
 * BannerAdView before reaching that listener. init() starts an asynchronous fetch that sets
 * exitSplashAdEnabled, which showExitSplashAd reads, and the cached-ad queries read
 * AdConfigHelper's per-scene config list.
 */
package ad.manager;

import ads.config.AdConfigManager;
import ads.config.HookConfig;
import app.reward.store.AdConfigHelper;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.AdSourceSelector;
import app.splash.hook.impl.SplashHookCallbackAdapter;
import ad.banner.BannerAdListener;
import ad.banner.BannerAdView;
import app.splash.hook.base.SplashHookBase;
import ad.sdk.model.interstitial.InterstitialAdController;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;
import ad.sdk.model.nativead.NativeAdController;
import ad.sdk.model.nativead.NativeAdListener;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;

import com.to.ad.splash.SplashListener;
import com.to.ad.splash.ToExitSplashAdActivity;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.loader.AdInfoFactory;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.cache.BaseAdLoader;
import com.to.adsdk.wrap.banner.BaseBannerAdWrap;
import com.to.adsdk.wrap.draw.DrawAdListener;
import com.to.adsdk.wrap.draw.DrawAdWrapBase;
import com.to.adsdk.interstitial.platform.DirectInterstitial;
import com.to.adsdk.interstitial.platform.InterstitialAdapter;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.reward.video.DirectRewardAd;
import com.to.base.common.MachineUtils;
import com.to.base.common.SpCache;
import com.to.base.common.ThreadUtils;
import com.to.base.common.Logger;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManagerImpl {

    public static final String TAG = "ToAdManagerImpl";

    /**
     * Starts false, so the exit splash stays off until fetchAdSwitch gets a body whose status is
     * 1; a failed request or unparsable body leaves the current value unchanged.
     */
    private boolean exitSplashAdEnabled = false;

    public AdManagerImpl() {
    }

    /**
     * Returns before the request completes, so showExitSplashAd called right after init still sees
     * the flag as false.
     */
    public void init() {
        fetchAdSwitch();
    }

    // 预拉激励视频广告: 正常广告配置的预加载+hook广告配置及其预加载+过审广告的预加载
    public void preloadRewardVideoAd(Context context, AdSlotConfig slotConfig) {
        Logger.d("ToSdk", TAG, "preloadRewardVideoAd");
        if (slotConfig == null) {
            return;
        }
        // With a null listener the isGuoshenAdEnabled branch below builds nothing, and every
        // callback result only reaches the log.
        loadRewardVideoAdInternal(context, slotConfig, true, null);
    }

    /**
     * Routing is checked in a fixed order, and the first match returns. The isGuoshenAdEnabled
     * shortcut comes first, then a non-empty hook scene id for the title, then
     * AdConfigHelper.isEnabled(title), which reroutes to the full-screen loader. Only when none of
     * these match does it make a plain requestAd on slot "14". For example, a title that has a
     * hook scene id never reaches the AdConfigHelper check.
     */
    private void loadRewardVideoAdInternal(Context context, AdSlotConfig slotConfig,
            boolean enablePreload,
            RewardVideoListenerAdapter listener) {
        if (slotConfig == null) {
            return;
        }

        String title = slotConfig.getTitle();
        String summary = slotConfig.getSummary();
        // Title goes to the tag, summary to the scene id, icon URL to extra and image URL to
        // request id; the "13" slot in loadFullScreenVideoAdInternal uses the same mapping.
        AdSlot2 adSlot = new AdSlot2.AdSlotBuilder("14").withTag(title)
                .withEnabled(enablePreload)
                .withSceneId(summary)
                .withExtra(slotConfig.getIconUrl())
                .withRequestId(slotConfig.getImageUrl())
                .build();

        // Review mode: hand out a direct ad without requesting one
        if (AdConfigManager.isGuoshenAdEnabled()) {
            Logger.d("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (listener != null) {
                // Info is built only from the slot tag and summary, and the load is reported with
                // a false flag since nothing was fetched.
                AdInfo2 adInfo2 = AdInfoFactory.createRequestInfo(adSlot.getTag(), summary);
                listener.onAdLoaded(new RewardVideoAd(new DirectRewardAd(adSlot), listener), adInfo2, false);
            }
            return;
        }

        HookConfig hookConfig = AdConfigManager.getRewardVideoHookConfig();
        if (hookConfig != null) {
            // The hook scene id is looked up by slot title; a null or empty result means no hook
            // applies and routing continues.
            String hookSceneId = hookConfig.getHookSceneId(title);
            if (!TextUtils.isEmpty(hookSceneId)) {
                // The hook slot is a "13" slot tagged with the hook scene id instead of the title,
                // and it carries no extra or request id.
                AdSlot2 slot = new AdSlot2.AdSlotBuilder("13").withTag(hookSceneId)
                        .withEnabled(enablePreload)
                        .withSceneId(summary)
                        .build();
                // The original title is kept on the slot separately, because the tag now holds the
                // hook scene id.
                slot.setAdTitle(title);
                loadRewardVideoAdCounted(context, slot, listener);
                return;
            }
        }
        // The reward listener is adapted to interstitial callbacks, and the slot is rebuilt as
        // "13" from the same config.
        if (AdConfigHelper.getInstance().isEnabled(title)) {
            loadRewardVideoAdWithCallback(context, slotConfig, enablePreload, listener);
            return;
        }

        // onSuccess is forwarded as onAdShowed, onError as onPlayFailed, and onLoaded wraps the ad
        // in a RewardVideoAd bound to the same listener.
        AdManager.getInstance().requestAd(context, adSlot, new AdLoadCallback<BaseRewardAd>() {
            @Override
            public void onSuccess(AdInfo2 adInfo2) {
                if (listener != null) {
                    listener.onAdShowed(adInfo2);
                }
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                Logger.d("ToSdk", TAG, "onError", adErrorInfo);
                if (listener != null) {
                    listener.onPlayFailed(adErrorInfo, adInfo2);
                }
            }

            @Override
            public void onLoaded(BaseRewardAd baseRewardAd, AdInfo2 adInfo2, boolean i) {
                Logger.d("ToSdk", TAG, "onRewardVideoAdLoad", i);
                if (listener != null) {
                    RewardVideoAd rewardVideoAd = new RewardVideoAd(baseRewardAd, listener);
                    listener.onAdLoaded(rewardVideoAd, adInfo2, i);
                }
            }
        });
    }

    // Loads the reward video slot as an interstitial, adapting the reward listener
    private void loadRewardVideoAdWithCallback(final Context context, final AdSlotConfig slotConfig,
            boolean enablePreload, final RewardVideoListenerAdapter listener) {
        loadFullScreenVideoAdInternal(context, slotConfig, enablePreload, new SplashHookCallbackAdapter(listener));
    }

    /**
     * Same interstitial path as a normal "13" slot, but every onShow also bumps a persisted
     * counter after the adapter's own handling.
     */
    private void loadRewardVideoAdCounted(final Context context, AdSlot2 adSlot,
            final RewardVideoListenerAdapter listener) {
        loadInterstitialAdWithCallback(context, adSlot, new SplashHookCallbackAdapter(listener) {
            @Override
            public void onShow(AdInfo2 adInfo2) {
                super.onShow(adInfo2);

                SpCache cache = SpCache.getSp("sp_name_common");
                // Missing key counts as 0, so the first show stores 1; a stored 2 becomes 3.
                int newCount = cache.getInt("sp_key_reward_video_hook_count", 0) + 1;

                cache.putInt("sp_key_reward_video_hook_count", newCount);
            }
        });
    }

    /**
     * Loads a native slot ("11") as a preload with no listener, so its results only reach the log.
     */
    public void preloadNativeAd(Context context, AdSlotConfig slotConfig) {
        loadNativeAdInternal(context, slotConfig, true, null);
    }

    public void loadRewardVideoAd(Context context, AdSlotConfig slotConfig, RewardVideoListenerAdapter listener) {
        Logger.d("ToSdk", TAG, "loadRewardVideoAd");

        loadRewardVideoAdInternal(context, slotConfig, false, listener);
    }

    // 预拉全屏视频，插屏广告
    public void preloadInterstitialAd(Context context, AdSlotConfig slotConfig) {
        Logger.d("ToSdk", TAG, "preloadRewardVideoAd");
        if (slotConfig == null) {
            return;
        }
        loadFullScreenVideoAdInternal(context, slotConfig, true, null);
    }

    public void loadFullScreenVideoAd(Context context, AdSlotConfig slotConfig, final InterstitialListenerAdapter listener) {
        Logger.d("ToSdk", TAG, "loadInterstitialAd");

        loadFullScreenVideoAdInternal(context, slotConfig, false, listener);
    }

    /**
     * Builds a "13" slot. Unless isGuoshenAdEnabled returns true it goes to prefetchAd; the
     * shortcut hands the listener a DirectInterstitial without any request.
     */
    private void loadFullScreenVideoAdInternal(Context context, AdSlotConfig slotConfig,
            boolean enablePreload,
            InterstitialListenerAdapter listener) {
        if (slotConfig == null) {
            return;
        }

        String summary = slotConfig.getSummary();
        AdSlot2 adSlot = new AdSlot2.AdSlotBuilder("13").withTag(slotConfig.getTitle())
                .withEnabled(enablePreload)
                .withSceneId(summary)
                .withExtra(slotConfig.getIconUrl())
                .withRequestId(slotConfig.getImageUrl())
                .build();

        // Review mode: hand out a direct ad without requesting one
        if (AdConfigManager.isGuoshenAdEnabled()) {
            Logger.d("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (listener != null) {
                AdInfo2 adInfo2 = AdInfoFactory.createRequestInfo(adSlot.getTag(), summary);
                listener.onLoaded(new InterstitialAdController(new DirectInterstitial(adSlot), listener), adInfo2, false);
            }
            return;
        }

        loadInterstitialAdWithCallback(context, adSlot, listener);
    }

    /**
     * Shared by full-screen loads and hooked reward loads. Callbacks map onSuccess to onShowDone,
     * onError to onVideoError, and onLoaded to a new InterstitialAdController.
     */
    private void loadInterstitialAdWithCallback(final Context context, AdSlot2 slot, final InterstitialListenerAdapter listener) {
        AdManager.getInstance().prefetchAd(context, slot, new AdLoadCallback<InterstitialAdapter>() {
            @Override
            public void onSuccess(AdInfo2 adInfo2) {
                if (listener != null) {
                    listener.onShowDone(adInfo2);
                }
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                Logger.d("ToSdk", TAG, "onError", adErrorInfo);
                if (listener != null) {
                    listener.onVideoError(adErrorInfo, adInfo2);
                }
            }

            @Override
            public void onLoaded(InterstitialAdapter baseInterstitial, AdInfo2 adInfo2, boolean i) {
                Logger.d("ToSdk", TAG, "onInterstitialAdLoaded", i);
                if (listener != null) {
                    InterstitialAdController controller = new InterstitialAdController(baseInterstitial, listener);
                    listener.onLoaded(controller, adInfo2, i);
                }
            }
        });
    }

    public void loadNativeAd(Context context, AdSlotConfig slotConfig, NativeAdListener listener) {
        loadNativeAdInternal(context, slotConfig, false, listener);
    }

    /**
     * Unlike the video slots, this one has no isGuoshenAdEnabled shortcut.
     */
    public void loadNativeAdInternal(Context context, AdSlotConfig slotConfig, boolean preload, final NativeAdListener listener) {
        if (slotConfig == null) {
            return;
        }

        final String title = slotConfig.getTitle();
        // Besides the common fields, slot type goes to sort index, color to priority, network to
        // config, width to timeout and height to retry count.
        AdSlot2 adSlot = new AdSlot2.AdSlotBuilder("11").withTag(title)
                .withSceneId(slotConfig.getSummary())
                .withEnabled(preload)
                .withSortIndex(slotConfig.getSlotType())
                .withPriority(slotConfig.getColor())
                .withConfig(slotConfig.getNetwork())
                .withTimeout(slotConfig.getWidth())
                .withRetryCount(slotConfig.getHeight())
                .withExtra(slotConfig.getIconUrl())
                .withRequestId(slotConfig.getImageUrl())
                .build();

        AdManager.getInstance().loadNativeAd(context, adSlot, new AdLoadCallback<NativeAdWrap>() {
            // Success is ignored here; native listeners only hear about load and error.
            @Override
            public void onSuccess(AdInfo2 adInfo2) {
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                // Logs the error with the title so a failed native load can be traced to its slot.
                Logger.d("ToSdk", TAG, "loadNativeAd", "onError", adErrorInfo.toString(), title);
                if (listener != null) {
                    listener.onAdError(adErrorInfo);
                }
            }

            @Override
            public void onLoaded(NativeAdWrap nativeAdWrap, AdInfo2 nativeAd2, boolean i) {
                Logger.d("ToSdk", TAG, "loadNativeAd", title);
                if (listener != null) {
                    NativeAdController controller = new NativeAdController(nativeAdWrap, listener);
                    listener.onAdLoaded(controller, nativeAd2, i);
                }
            }
        });
    }

    public void preloadBannerAd(Context context, AdSlotConfig slotConfig) {
        loadBannerAdInternal(context, slotConfig, true, null);
    }

    public void loadBannerAd(Context context, AdSlotConfig slotConfig, BannerAdListener listener) {
        loadBannerAdInternal(context, slotConfig, false, listener);
    }

    /**
     * Builds a "12" slot. adSlot is final because the BannerAdView created on load keeps it
     * alongside the wrapped ad.
     */
    public void loadBannerAdInternal(Context context, AdSlotConfig slotConfig,
            boolean enablePreload,
            final BannerAdListener listener) {
        if (slotConfig == null) {
            return;
        }

        final String title = slotConfig.getTitle();
        final AdSlot2 adSlot = new AdSlot2.AdSlotBuilder("12").withTag(title)
                .withSceneId(slotConfig.getSummary())
                .withEnabled(enablePreload)
                .withTimeout(slotConfig.getWidth())
                .withRetryCount(slotConfig.getHeight())
                .withExtra(slotConfig.getIconUrl())
                .withRequestId(slotConfig.getImageUrl())
                .build();

        AdManager.getInstance().fetchAdWithCallback(context, adSlot, new AdLoadCallback<BaseBannerAdWrap>() {
            @Override
            public void onSuccess(AdInfo2 adInfo2) {
            }

            @Override
            public void onError(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                if (listener != null) {
                    // Load errors reach the listener through onBannerRendered, carrying the error
                    // info.
                    listener.onBannerRendered(adErrorInfo, adInfo2);
                }
            }

            @Override
            public void onLoaded(BaseBannerAdWrap adWrap, AdInfo2 adInfo2, boolean i) {
                if (listener != null) {
                    BannerAdView bannerAdView = new BannerAdView(adSlot, adWrap, listener);
                    listener.onBannerLoaded(bannerAdView, adInfo2, i);
                }
            }
        });
    }

    /**
     * The body must be a JSON object. A status of exactly 1 enables the exit splash, while any
     * other value, or a missing status (optInt gives 0), disables it.
     */
    private void fetchAdSwitch() {
        SdkApiClient.getExitAdConfig(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String bodyString) {
                try {
                    JSONObject jsonObject = new JSONObject(bodyString);
                    exitSplashAdEnabled = jsonObject.optInt("status") == 1;
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace, so the flag keeps its previous
                    // value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String bodyString) {
            }
        });
    }

    public void showExitSplashAd(Activity activity, SplashListener listener) {
        // Both the fetched switch and device support are required; otherwise the listener is
        // finished immediately, so the caller's exit flow still continues.
        if (exitSplashAdEnabled && MachineUtils.isSplashSupported(activity)) {
            ToExitSplashAdActivity.startSplash(activity, listener);
        } else {
            Logger.d("ToSdk", TAG, "退出应该闪屏广告开关为关!");
            if (listener != null) {
                listener.onSplashFinished();
            }
        }
    }

    // 获取缓存广告
    public List<AdSourceSelector> getCachedAdList(String scene) {
        // Collects an entry for every non-null config of the scene, whether or not its ad is
        // loaded. It returns an empty list, never null, when the scene has none.
        List<AdSourceSelector> cachedAdList = new ArrayList<>();
        LinkedList<AdsConfig> adConfigList = AdConfigHelper.getInstance().getAdConfigList(scene);
        if (adConfigList != null) {
            for (AdsConfig adInfo : adConfigList) {
                if (adInfo != null) {
                    cachedAdList.add(new AdSourceSelector(adInfo));
                }
            }
        }
        return cachedAdList;
    }

    /**
     * True as soon as one non-null config has a cached ad for its platform and ad id; false for an
     * unknown scene or when none is cached.
     */
    public boolean hasCachedAd(String scene) {
        LinkedList<AdsConfig> adConfigList = AdConfigHelper.getInstance().getAdConfigList(scene);
        if (adConfigList != null) {
            for (AdsConfig adInfo : adConfigList) {
                if (adInfo != null && BaseAdLoader.isCached(adInfo.getAdsPlatform(), adInfo.getAdsId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These three getters are thin delegates: config reads the tertiary value, extra the secondary
     * and data the primary value for the scene.
     */
    public String getCachedAdConfig(String scene) {
        return AdConfigHelper.getInstance().getTertiaryValue(scene);
    }

    public String getCachedAdExtra(String scene) {
        return AdConfigHelper.getInstance().getSecondaryValue(scene);
    }

    public String getCachedAdData(String scene) {
        return AdConfigHelper.getInstance().getPrimaryValue(scene);
    }

    /**
     * This slot sets no preload flag, and there is no review-mode shortcut. Fetch errors and
     * render errors both end in hookBase.onAdError.
     */
    public void loadDrawVideoAd(final Context context, AdSlotConfig slotConfig, final SplashHookBase hookBase) {
        if (slotConfig == null) {
            return;
        }

        final String title = slotConfig.getTitle();
        // Slot "15" carries only tag, scene id, extra and request id, without the size or timeout
        // fields the native and banner slots set.
        AdSlot2 adSlot = new AdSlot2.AdSlotBuilder("15").withTag(title)
                .withSceneId(slotConfig.getSummary())
                .withExtra(slotConfig.getIconUrl())
                .withRequestId(slotConfig.getImageUrl())
                .build();

        AdManager.getInstance().fetchAdWithCallback(context, adSlot, new AdFailCallback() {
            @Override
            public void onError(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                Logger.d("ToSdk", TAG, "loadDrawVideoAd", "toAdError", title);
                if (hookBase != null) {
                    hookBase.onAdError(adErrorInfo);
                }
            }

            @Override
            public void onFinish(DrawAdWrapBase drawAdWrapBase) {
                Logger.d("ToSdk", TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", title);
                // A loaded draw ad is rendered at once; rendering may happen on another thread, so
                // it goes through the main-thread check.
                renderDrawVideoAd(context, drawAdWrapBase, hookBase);
            }
        });
    }

    /**
     * Makes bindDrawVideoAd run on the main thread, since it creates views. On the main thread it
     * runs synchronously; otherwise it is posted to the main looper and runs later.
     */
    private void renderDrawVideoAd(final Context context, final DrawAdWrapBase drawAdWrap, final SplashHookBase hookBase) {
        boolean mainThread = ThreadUtils.isMainThread();
        Logger.d("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", mainThread);
        if (mainThread) {
            bindDrawVideoAd(context, drawAdWrap, hookBase);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bindDrawVideoAd(context, drawAdWrap, hookBase);
                }
            });
        }
    }

    private void bindDrawVideoAd(Context context, final DrawAdWrapBase drawAdWrap, final SplashHookBase hookBase) {
        // Render success hands the view to onViewRender, a click passes the view to
        // findTargetView, and render failure ends in onAdError like a fetch error.
        drawAdWrap.renderView(context, new DrawAdListener() {

            @Override
            public void onRenderSuccess(View view) {
                if (hookBase != null) {
                    hookBase.onViewRender(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                if (hookBase != null) {
                    hookBase.findTargetView(view);
                }
            }

            @Override
            public void onRenderFail(AdErrorInfo errorInfo) {
                if (hookBase != null) {
                    hookBase.onAdError(errorInfo);
                }
            }
        });
    }

}
