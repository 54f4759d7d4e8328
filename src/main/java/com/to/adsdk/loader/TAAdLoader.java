/*
 * Routes each ad format to a TA SDK path. Native, interstitial, banner and reward video each
 * create a one-off loader from the loader.ta package and call load, and splash goes through
 * TASplashAdWrapper. Draw video is not implemented and moves the slot on to its next network. The
 * other methods build report records and callback ad info; they merge slot fields with a TAAdInfo
 * when one is given, and that TAAdInfo's source type is mapped to a numeric source code.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.tasdk.api.TAAdError;
import com.tasdk.api.TAAdInfo;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.listener.AdFailCallback;
import com.to.adsdk.loader.ta.TaBannerLoader;
import com.to.adsdk.loader.ta.TaInterstitialLoader;
import com.to.adsdk.loader.ta.TaNativeLoader;
import com.to.adsdk.loader.ta.TaRewardVideoLoader;
import com.to.adsdk.splash.wrapper.TASplashAdWrapper;
import com.to.base.common.Logger;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

public class TAAdLoader extends BaseAdLoader{

    /**
     * Lazily created singleton, built by class initialization on the first getInstance call.
     */
    static final class InstanceHolder {
        static final TAAdLoader INSTANCE = new TAAdLoader();
    }

    public static TAAdLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final String TAG5 = "TAAdLoader";

    /**
     * 加载原生广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */

    @Override
    public void loadNativeAd(Context context, AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        // A new TaNativeLoader is made per request; this class holds no per-request state.
        new TaNativeLoader(context, adSlot, adLoadCallback).load();
    }

    /**
     * 加载插屏广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */
    @Override
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        new TaInterstitialLoader(context, adSlot, adLoadCallback).load();
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private TAAdLoader() {

    }

    /**
     * Always tags the report with extra "5". Slot fields fill source name, ad source, request id,
     * deep link, landing URL and icon URL. A non-null taAdInfo then sets bid price to the mapped
     * source code, app name to its slot id, and width to its eCPM narrowed to int.
     */
    public com.to.tosdk.AdInfo2.Builder buildReportRequest(String eventTag,String traceId, AdSlot2 adSlot, TAAdInfo taAdInfo) {
        com.to.tosdk.AdInfo2.Builder builder = new com.to.tosdk.AdInfo2.Builder().setCategory(eventTag)
                .setExtra("5")
                .setTitle(traceId);
        if (adSlot != null) {
            builder.setSourceName(adSlot.getTag())
                    .setAdSource(adSlot.getPreferredName())
                    .setRequestId(adSlot.getAdTitle())
                    .setDeepLink(adSlot.getSlotId())
                    .setLandingUrl(adSlot.getExtra())
                    .setIconUrl(adSlot.getRequestId())
            ;
        }
        if (taAdInfo != null) {
            builder.setBidPrice(mapSourceType(taAdInfo.getSourceType()))
                    .setAppName(taAdInfo.getAdSlotId())
                    .setWidth((int) taAdInfo.getEcpm());
        }
        return builder;
    }

    /**
     * Only three source types are known: "toutiao" gives "15", "gdt" gives "8", and "kshou" gives
     * "28". Anything else, including null, gives null, which callers then pass to their setters
     * unchanged.
     */
    public String mapSourceType(String sourceType) {
        if ("toutiao".equals(sourceType)) {
            return "15";
        } else if ("gdt".equals(sourceType)) {
            return "8";
        } else if ("kshou".equals(sourceType)) {
            return "28";
        } else {
            return null;
        }
    }
    /**
     * Platform is always "5". With taAdInfo, the ad source becomes the mapped code and the source
     * ad id is overwritten with the TA slot id in place of the slot's preferred name. With a null
     * taAdInfo, no ad source is set. adSlot must be non-null.
     */
    public AdInfo2 buildAdInfo(AdSlot2 adSlot, TAAdInfo taAdInfo){
        AdInfo2.Builder ret = new AdInfo2.Builder().setAdPlatform("5")
                .setAdTraceId(adSlot.getTag())
                .setAdSourceAdId(adSlot.getPreferredName())
                .setAdScene(adSlot.getSlotId())
                .setAdUnitId(adSlot.getAdTitle())
                .setAdPosId(adSlot.getExtra())
                .setAdEntrance(adSlot.getRequestId());
        if (taAdInfo != null) {
            ret.setAdSource(mapSourceType(taAdInfo.getSourceType()));
            ret.setAdSourceAdId(taAdInfo.getAdSlotId());
            ret.setEcpm(taAdInfo.getEcpm());
        }
        return ret.build();
    }

    /**
     * 加载横幅广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */
    @Override
    public void loadBannerAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        new TaBannerLoader(context, adSlot, adLoadCallback).load();
    }


    public void reportAdEventTA(String eventTag,String traceId, AdSlot2 adSlot, TAAdInfo taAdInfo) {
        com.to.tosdk.AdInfo2.Builder reportRequest = buildReportRequest(
                eventTag, traceId,adSlot,taAdInfo);
        applyConfig(reportRequest.build());
    }

    /**
     * No TAAdInfo is passed, so bid price, app name and width stay unset; when adError is present,
     * the TA placement error code goes into the impression URL field.
     */
    public void reportAdErrorTA(String traceId, AdSlot2 adSlot, TAAdError adError) {
        com.to.tosdk.AdInfo2.Builder reportRequest = buildReportRequest(
                "9000000040", traceId,adSlot,null);
        if (adError != null) {
            reportRequest.setImpressionUrl(adError.getAdPlacementErrorCode());
        }
        applyConfig(reportRequest.build());
    }

    /**
     * 上报广告加载耗时
     */
    public void reportAdShowTA(String traceId, AdSlot2 adSlot,long timeoutMs, TAAdInfo taAdInfo) {
        // Reports load time in timeoutMs, tagged with the source data of the ad that loaded.
        com.to.tosdk.AdInfo2.Builder reportRequest = buildReportRequest(
                "9000000039", traceId,adSlot,taAdInfo);
        reportRequest.setTimeoutMs(timeoutMs);
        applyConfig(reportRequest.build());
    }

    /**
     * 展示开屏广告
     * @param activity 当前活动上下文
     * @param adSlot 广告位信息
     * @param container 广告容器视图
     * @param adEventCallback 广告事件回调
     */
    @Override
    public void showSplashAd(final Activity activity, final AdSlot2 adSlot,
                             final ViewGroup container, final AdEventCallback adEventCallback) {
        // The container goes to the wrapper's constructor, not to loadAd as in the KsAdSDK path.
        TASplashAdWrapper taSplashAd = new TASplashAdWrapper(activity, adSlot, container, adEventCallback);
        taSplashAd.loadAd();

    }

    /**
     * 加载激励视频广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param adLoadCallback 广告加载回调
     */
    @Override
    public void loadRewardVideoAd(Context context, final AdSlot2 adSlot, AdLoadCallback adLoadCallback) {
        new TaRewardVideoLoader(context, adSlot, adLoadCallback).load();
    }
    /**
     * 加载Draw视频广告
     * @param context 上下文
     * @param adSlot 广告位信息
     * @param videoAdCallback 视频广告回调
     */
    @Override
    public void loadDrawVideoAd(final Context context, final AdSlot2 adSlot, final AdFailCallback videoAdCallback) {
        String adCode = adSlot.getPreferredName();
        String traceId = adSlot.getAdTitle();
        Logger.info("ToSdk",TAG5,"loadDrawVideoAd","no implementation",traceId,adCode);
        // No draw video here: the slot goes to AdManager.fetchAdWithCallback when
        // switchToNextNetwork returns true; otherwise the result is -9995, with ad info built
        // without a TAAdInfo.
        if (adSlot.switchToNextNetwork()) {
            AdManager.getInstance().fetchAdWithCallback(context, adSlot, videoAdCallback);
        } else {
            if (videoAdCallback != null) {
                videoAdCallback.onError(new AdErrorInfo(1,
                        String.valueOf(ERROR_CODE_NEG_9995),
                        "method no implementation"), buildAdInfo(adSlot,null));
            }
        }
    }

}
