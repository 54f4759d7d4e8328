/*
 * Routes advertiser-info capture requests to a per-platform captor and reports whatever that
 * captor extracts. Each AdLoader entry point first checks the remote advertiser-info switch. It
 * then picks a captor, either from the ad source code string in AdInfo2 or from the runtime class
 * of the ad wrapper, and delegates the same call to it. A non-null result goes through
 * reportAdvertiser, which sends one analytics event and one server report. A fresh captor is
 * created per call, so calls share no state, and the AdParams returned is the same object
 * reportAdvertiser fills with placement fields.
 */
package ad.capture.impl;

import com.lib.sensors.SaAdvertiserDotBuilder;
import com.lib.sensors.SensorsTracker;
import com.to.adsdk.interstitial.platform.AtInterstitial;
import com.to.adsdk.interstitial.platform.GdtInterstitial;
import com.to.adsdk.interstitial.platform.InterstitialAdapter;
import com.to.adsdk.interstitial.platform.KsFullScreenVideo;
import com.to.adsdk.interstitial.platform.TtFullScreenVideo;
import com.to.adsdk.nativead.AtNativeAdWrap;
import com.to.adsdk.nativead.GdtNativeAdWrap2;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.nativead.TtFeedAdWrap;
import com.to.adsdk.reward.video.AnyThinkRewardAdapter;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.reward.video.GdtRewardAdapter;
import com.to.adsdk.reward.video.KsRewardAdapter;
import com.to.adsdk.reward.video.TtRewardAdapter;
import com.to.adsdk.splash.wrapper.ATSplashAdWrapper;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.adsdk.splash.wrapper.GDTSplashAdWrapper;
import com.to.adsdk.wrap.splash.KsSplashAdWrap;
import com.to.adsdk.splash.wrapper.TTSplashAdWrapper;
import com.to.base.network2.AdParams;
import com.to.base.network2.SdkApiClient;

import ads.config.AdConfig;
import ads.config.AdConfigManager;
import ad.sdk.model.AdInfo2;
import ad.loader.AdLoader;

/**
 * 按广告平台分发到对应的采集实现，并上报采集到的广告主信息。
 */
public class AdCaptorRouter implements AdLoader<BaseSplashAdWrapper<?>, NativeAdWrap, BaseRewardAd, InterstitialAdapter> {

    /**
     * Capture is on only when an advertiser-info config exists and its switchOn flag is set. Every
     * public entry point checks this first, so with no config nothing is captured or reported and
     * null is returned.
     */
    private boolean isEnabled() {
        AdConfig cfg = AdConfigManager.getAdvertiserInfoConfig();
        return cfg != null && cfg.switchOn;
    }

    /**
     * Preload path, dispatched on the ad source code string. Only "15", "8" and "28" map to a
     * captor. The result is reported with type code "14", the same code the reward-video path
     * uses.
     */
    @Override
    public AdParams preload(String adType, AdInfo2 adInfo) {
        if (!isEnabled()) {
            return null;
        }
        if (adInfo == null) {
            return null;
        }
        String adSourceCode = adInfo.getAdSource();
        AdLoader proxy = null;
        // Code "22" is matched explicitly but leaves proxy null, so it ends like an unknown or
        // null code: nothing is captured and null is returned.
        if ("22".equals(adSourceCode)) {
            proxy = null;
        } else if ("15".equals(adSourceCode)) {
            proxy = new JrttCaptorImpl();
        } else if ("8".equals(adSourceCode)) {
            proxy = new GdtCaptor();
        } else if ("28".equals(adSourceCode)) {
            proxy = new KsCaptorImpl();
        }

        // Reporting happens only in this branch, and reportAdvertiser itself skips a null result,
        // so a captor that finds nothing produces no event and no server report.
        if (proxy != null) {
            AdParams adParams = proxy.preload(adType, adInfo);
            reportAdvertiser("14", adParams, adInfo);
            return adParams;
        }

        return null;
    }

    /**
     * Splash path: the captor is picked by the wrapper's concrete class, so a wrapper that is none
     * of the four listed types is returned as null. Results are reported with type code "10".
     */
    @Override
    public AdParams load(String adType, AdInfo2 adInfo2, BaseSplashAdWrapper<?> baseSplashWrap) {
        if (!isEnabled()) {
            return null;
        }

        // Both arguments are required here because the captor reads the ad out of the wrapper and
        // reportAdvertiser reads placement fields from adInfo2.
        if (adInfo2 == null || baseSplashWrap == null) {
            return null;
        }

        AdLoader proxy = null;
        if (baseSplashWrap instanceof ATSplashAdWrapper) {
            proxy = new TopOnCaptor();
        } else if (baseSplashWrap instanceof TTSplashAdWrapper) {
            proxy = new JrttCaptorImpl();
        } else if (baseSplashWrap instanceof GDTSplashAdWrapper) {
            proxy = new GdtCaptor();
        } else if (baseSplashWrap instanceof KsSplashAdWrap) {
            proxy = new KsCaptorImpl();
        }

        if (proxy != null) {
            AdParams adParams = proxy.load(adType, adInfo2, baseSplashWrap);
            reportAdvertiser("10", adParams, adInfo2);
            return adParams;
        }

        return null;
    }

    /**
     * Wrapper-less load uses the same source-code dispatch as preload but reports with type code
     * "13". The captors shown answer it by inspecting the current top activity rather than an ad
     * object.
     */
    @Override
    public AdParams load(String adType, AdInfo2 adInfo) {
        if (!isEnabled()) {
            return null;
        }
        if (adInfo == null) {
            return null;
        }
        String adSourceCode = adInfo.getAdSource();
        AdLoader proxy = null;
        if ("22".equals(adSourceCode)) {
            proxy = null;
        } else if ("15".equals(adSourceCode)) {
            proxy = new JrttCaptorImpl();
        } else if ("8".equals(adSourceCode)) {
            proxy = new GdtCaptor();
        } else if ("28".equals(adSourceCode)) {
            proxy = new KsCaptorImpl();
        }

        if (proxy != null) {
            AdParams adParams = proxy.load(adType, adInfo);
            reportAdvertiser("13", adParams, adInfo);
            return adParams;
        }

        return null;
    }

    /**
     * Feed path: only three wrapper types are matched, and none is routed to KsCaptorImpl. Results
     * are reported with type code "11". A null wrapper fails every instanceof test and yields
     * null.
     */
    @Override
    public AdParams load(String adType, AdInfo2 adInfo2, NativeAdWrap nativeAdWrap) {
        if (!isEnabled()) {
            return null;
        }

        AdLoader proxy = null;
        if (nativeAdWrap instanceof AtNativeAdWrap) {
            proxy = new TopOnCaptor();
        } else if (nativeAdWrap instanceof TtFeedAdWrap) {
            proxy = new JrttCaptorImpl();
        } else if (nativeAdWrap instanceof GdtNativeAdWrap2) {
            proxy = new GdtCaptor();
        }

        if (proxy != null) {
            AdParams adParams = proxy.load(adType, adInfo2, nativeAdWrap);
            reportAdvertiser("11", adParams, adInfo2);
            return adParams;
        }
        return null;
    }

    @Override
    public AdParams load(String adType, AdInfo2 adInfo2, BaseRewardAd baseRewardAd) {
        if (!isEnabled()) {
            return null;
        }

        AdLoader proxy = null;
        if (baseRewardAd instanceof AnyThinkRewardAdapter) {
            proxy = new TopOnCaptor();
        } else if (baseRewardAd instanceof TtRewardAdapter) {
            proxy = new JrttCaptorImpl();
        } else if (baseRewardAd instanceof GdtRewardAdapter) {
            proxy = new GdtCaptor();
        } else if (baseRewardAd instanceof KsRewardAdapter) {
            proxy = new KsCaptorImpl();
        }

        if (proxy != null) {
            AdParams adParams = proxy.load(adType, adInfo2, baseRewardAd);
            reportAdvertiser("14", adParams, adInfo2);
            return adParams;
        }
        return null;
    }

    /**
     * Interstitial path: full-screen video wrappers are treated as interstitials here, so their
     * results are reported with type code "13" rather than "14".
     */
    @Override
    public AdParams load(String adType, AdInfo2 adInfo2, InterstitialAdapter interstitialAdapter) {
        if (!isEnabled()) {
            return null;
        }

        AdLoader proxy = null;
        if (interstitialAdapter instanceof AtInterstitial) {
            proxy = new TopOnCaptor();
        } else if (interstitialAdapter instanceof TtFullScreenVideo) {
            proxy = new JrttCaptorImpl();
        } else if (interstitialAdapter instanceof GdtInterstitial) {
            proxy = new GdtCaptor();
        } else if (interstitialAdapter instanceof KsFullScreenVideo) {
            proxy = new KsCaptorImpl();
        }

        if (proxy != null) {
            AdParams adParams = proxy.load(adType, adInfo2, interstitialAdapter);
            reportAdvertiser("13", adParams, adInfo2);
            return adParams;
        }
        return null;
    }

    /**
     * Sends the captured advertiser fields as one analytics event together with a placement object
     * built from adInfo. It then stamps placement fields onto the same AdParams and posts it to
     * the server. The adType argument is the report type code chosen by the caller, not the
     * caller's own adType parameter.
     */
    private void reportAdvertiser(String adType, AdParams adParams, AdInfo2 adInfo) {
        if (adParams == null) {
            return;
        }

        SaAdvertiserDotBuilder.SaAdvertiserDot dot = new SaAdvertiserDotBuilder()
                .advertiserName(adParams.source)
                .advertiserAppName(adParams.appName)
                .advertiserAppPackage(adParams.packageName)
                .advertiserAdTitle(adParams.title)
                .advertiserAdDescribe(adParams.description)
                .build();

        //广告位相关信息
        com.to.tosdk.AdInfo2 to = new com.to.tosdk.AdInfo2.Builder()
                .setTitle(adType)
                .setSourceName(adInfo.getAdTraceId())
                .setExtra(adInfo.getAdPlatform())
                .setAdSource(adInfo.getAdPlatformAdId())
                .setBidPrice(adInfo.getAdSource())
                .setAppName(adInfo.getAdSourceAdId())
                .setRequestId(adInfo.getAdUnitId())
                .setDeepLink(adInfo.getAdScene())
                .setLandingUrl(adInfo.getAdPosId())
                .setIconUrl(adInfo.getAdEntrance())
                .setWidth((int) adInfo.getEcpm())
                .build();
        SensorsTracker.getInstance().trackAdvertiserEvent(dot, to);

        // These assignments change the object the public load or preload method returns, so
        // callers also see the placement fields filled in.
        adParams.adPlaceId = adInfo.getAdSourceAdId();
        adParams.adScene = adInfo.getAdScene();
        adParams.adSceneId = adInfo.getAdUnitId();
        adParams.adSource = adInfo.getAdSource();
        adParams.adType = adType;
        SdkApiClient.reportAdvertiserInfo(adParams, null);
    }

    /**
     * Maps the report type codes used in this class to display names: "10" splash, "11" feed, "13"
     * interstitial and "14" reward video. Any other code gets the generic label. A null code
     * throws, because a String switch calls hashCode on its argument.
     */
    public static String getAdTypeName(String adType) {
        switch (adType) {
            case "10":
                return "闪屏广告";
            case "14":
                return "激励视频广告";
            case "13":
                return "插屏广告";
            case "11":
                return "信息流广告";
            default:
                return "其他广告";
        }
    }
}
