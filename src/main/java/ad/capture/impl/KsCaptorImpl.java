/*
 * Captures advertiser fields from an SDK ad object by walking a configured reflection path to an
 * AdTemplate or AdInfo model and reading its adBaseInfo. Each entry point picks a root and a type
 * code, and buildAdInfo resolves the path configured for KsAdSDK's version and that code. The root
 * is the wrapped splash, reward or full-screen ad, or the top started activity when it is a
 * BaseProxyActivity. The feed entry point never captures anything.
 */
package ad.capture.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.to.adsdk.interstitial.platform.KsFullScreenVideo;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.reward.video.KsRewardAdapter;
import com.to.adsdk.wrap.splash.KsSplashAdWrap;
import com.to.base.common.Logger;
import com.to.base.network2.AdParams;

import sdk.core.ActivityStack;
import ads.config.AdConfig;
import ads.config.AdConfigManager;
import ad.sdk.model.AdInfo2;
import ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class KsCaptorImpl implements AdLoader<KsSplashAdWrap, NativeAdWrap, KsRewardAdapter, KsFullScreenVideo> {

    private static final String TAG = "KsCaptorImpl";

    /**
     * With no ad object passed, the top started activity is the root, and only a BaseProxyActivity
     * is accepted. Preload uses type code "14", while the wrapper-less load uses "13".
     */
    @Override
    public AdParams preload(String sdkType, AdInfo2 adInfo2) {
        Activity topStartedActivity = ActivityStack.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof BaseProxyActivity)) {
            return null;
        }

        return buildAdInfo("14", topStartedActivity);
    }

    /**
     * Always null, so feed ads produce no capture here. The router sends no feed wrapper to this
     * class anyway.
     */
    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, NativeAdWrap nativeAdWrap) {
        return null;
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, KsSplashAdWrap splashAdWrapper) {
        KsSplashScreenAd splashScreenAd = splashAdWrapper.getSplashAd();
        if (splashScreenAd == null) {
            return null;
        }

        return buildAdInfo("10", splashScreenAd);
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2) {
        Activity topStartedActivity = ActivityStack.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof BaseProxyActivity)) {
            return null;
        }

        return buildAdInfo("13", topStartedActivity);
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, KsRewardAdapter ttRewardAd) {
        KsRewardVideoAd ksRewardVideoAd = ttRewardAd.getKsAd();
        if (ksRewardVideoAd == null) {
            return null;
        }
        return buildAdInfo("14", ksRewardVideoAd);
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, KsFullScreenVideo interstitial) {
        KsFullScreenVideoAd fullScreenVideoAd = interstitial.getAd();
        if (fullScreenVideoAd == null) {
            return null;
        }

        return buildAdInfo("13", fullScreenVideoAd);
    }

    private AdParams buildAdInfo(String adType, Object obj) {
        AdConfig adConfig = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null) {
            return null;
        }

        if (adConfig.ksConfig == null) {
            return null;
        }

        // The path is requested per SDK version string and type code, since the walk depends on
        // the SDK's internal field layout.
        String sdkVersion = KsAdSDK.getSDKVersion();
        AdConfig.ReflectConfig reflectConfig = adConfig.ksConfig.getReflectConfig(sdkVersion, adType);
        if (reflectConfig == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectList = reflectConfig.reflectList;
        if (reflectList == null || reflectList.isEmpty()) {
            return null;
        }

        // A failed walk still returns its last intermediate object, so the type checks below
        // reject it unless it happens to be an AdTemplate or AdInfo.
        Object adInfoObj = resolvePath(obj, reflectConfig.reflectList);

        AdInfo adInfo = null;
        // An AdTemplate yields only its first AdInfo. For example, a template holding two ads
        // reports the first one. A null or empty list leaves adInfo null, and the method returns
        // null.
        if (adInfoObj instanceof AdTemplate) {
            AdTemplate template = (AdTemplate) adInfoObj;
            List<AdInfo> adInfoList = template.adInfoList;
            if (adInfoList != null && !adInfoList.isEmpty()) {
                adInfo = template.adInfoList.get(0);
            }
        } else if (adInfoObj instanceof AdInfo) {
            adInfo = (AdInfo) adInfoObj;
        }

        if (adInfo != null) {
            AdInfo.AdBaseInfo adBaseInfo = adInfo.adBaseInfo;
            AdParams adParams = new AdParams();
            adParams.source = adBaseInfo.corporationName;
            adParams.title = adBaseInfo.productName;
            adParams.description = adBaseInfo.adDescription;
            adParams.appName = adBaseInfo.appName;
            adParams.packageName = adBaseInfo.appPackageName;
            return adParams;
        }

        return null;
    }

    /**
     * 根据反射规则集，获取最终的广告数据类；
     *
     * @param rootObj     规则链的根对象
     * @param reflectList 反射规则集
     * @return 最终广告数据对象
     */
    private static Object resolvePath(Object rootObj, List<AdConfig.ReflectItem> reflectList) {
        // Differs from the reflection walk in the other captor in one rule: an empty className
        // means the current object's runtime class is used. A step can therefore follow a field
        // without naming its declaring class, though getDeclaredField still misses inherited
        // fields. With an empty className and a null current object, getClass throws
        // NullPointerException, which the catch logs, ending the walk.
        Object targetObj = rootObj;
        try {
            for (AdConfig.ReflectItem ri : reflectList) {
                Class clz;
                if (TextUtils.isEmpty(ri.className)) {
                    clz = targetObj.getClass();
                } else {
                    clz = Class.forName(ri.className);
                }
                if (TextUtils.isEmpty(ri.methodName)) {
                    Field field = clz.getDeclaredField(ri.fieldName);
                    field.setAccessible(true);
                    targetObj = field.get(targetObj);
                } else {
                    Method method = clz.getMethod(ri.methodName);
                    method.setAccessible(true);
                    targetObj = method.invoke(targetObj);
                }
            }
        } catch (Exception e) {
            Logger.e("ToSdk", TAG, e.getMessage());
        }
        return targetObj;
    }
}
