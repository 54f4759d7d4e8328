/*
 * Extracts advertiser fields from an SDK ad object by walking a remotely configured reflection
 * path and reading keys from the JSONObject at its end. Each entry point picks a root object and a
 * type code, and buildAdInfo looks up the path for the running SDK version and that code. The root
 * is the wrapped ad, or for the wrapper-less calls the top started activity when it is a
 * TTBaseVideoActivity. A missing config, an empty path or an end result that is not a JSONObject
 * all give null.
 */
package ad.capture.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.activity.base.TTBaseVideoActivity;
import com.to.adsdk.interstitial.platform.TtFullScreenVideo;
import com.to.adsdk.nativead.TtFeedAdWrap;
import com.to.adsdk.reward.video.TtRewardAdapter;
import com.to.adsdk.splash.wrapper.TTSplashAdWrapper;
import com.to.base.common.CipherUtils;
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

import org.json.JSONObject;

public class JrttCaptorImpl implements AdLoader<TTSplashAdWrapper, TtFeedAdWrap, TtRewardAdapter, TtFullScreenVideo> {

    private static final String TAG = "JrttCaptorImpl";

    /**
     * With no ad object passed, the top started activity serves as the root. Preload and the
     * wrapper-less load differ only in type code, "14" versus "13", which selects a different
     * configured path.
     */
    @Override
    public AdParams preload(String sdkType, AdInfo2 adInfo2) {
        Activity topStartedActivity = ActivityStack.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof TTBaseVideoActivity)) {
            return null;
        }

        return buildAdInfo("14", topStartedActivity);
    }

    /**
     * The router only delegates here after checking the wrapper is non-null. A splash wrapper
     * holding no ad ends capture with null.
     */
    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, TTSplashAdWrapper splashAdWrapper) {
        TTSplashAd splashScreenAd = splashAdWrapper.getSplashAd();
        if (splashScreenAd == null) {
            return null;
        }

        return buildAdInfo("10", splashScreenAd);
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2) {
        Activity topStartedActivity = ActivityStack.getInstance().getTopStartedActivity();
        if (!(topStartedActivity instanceof TTBaseVideoActivity)) {
            return null;
        }

        return buildAdInfo("13", topStartedActivity);
    }

    /**
     * The router reaches this only after an instanceof match, so the wrapper is non-null. A null
     * inner feed ad ends capture.
     */
    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, TtFeedAdWrap ttFeedAdWrap) {
        TTFeedAd ttFeedAd = ttFeedAdWrap.getFeedAd();
        if (ttFeedAd == null) {
            return null;
        }

        return buildAdInfo("11", ttFeedAd);
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, TtRewardAdapter ttRewardAd) {
        TTRewardVideoAd ttRewardVideoAd = ttRewardAd.getTtAd();
        if (ttRewardVideoAd == null) {
            return null;
        }
        return buildAdInfo("14", ttRewardVideoAd);
    }

    @Override
    public AdParams load(String sdkType, AdInfo2 adInfo2, TtFullScreenVideo interstitial) {
        TTFullScreenVideoAd ttFullScreenVideoAd = interstitial.getAd();
        if (ttFullScreenVideoAd == null) {
            return null;
        }

        return buildAdInfo("13", ttFullScreenVideoAd);
    }

    /**
     * The reflection path is requested for both the version string reported by TTAdSdk and the
     * type code, so each SDK version and ad format can carry its own path.
     */
    private AdParams buildAdInfo(String adType, Object obj) {
        AdConfig adConfig = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null) {
            return null;
        }

        if (adConfig.jrttConfig == null) {
            return null;
        }

        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        AdConfig.ReflectConfig reflectConfig = adConfig.jrttConfig.getReflectConfig(sdkVersion, adType);
        if (reflectConfig == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectList = reflectConfig.reflectList;
        if (reflectList == null || reflectList.isEmpty()) {
            return null;
        }

        // resolvePath returns the last object it reached even when a step fails. The instanceof
        // check below is what rejects a partial walk.
        Object adInfoObj = resolvePath(obj, reflectConfig.reflectList);

        JSONObject adInfo = null;
        if (adInfoObj instanceof JSONObject) {
            adInfo = (JSONObject) adInfoObj;
        }

        if (adInfo != null) {
            AdParams adParams = new AdParams();
            // Keys come from CipherUtils.decode at runtime. optString returns an empty string for
            // an absent key, so source, title and description are never null here.
            adParams.source = adInfo.optString(CipherUtils.decode(""));
            adParams.title = adInfo.optString(CipherUtils.decode(""));
            adParams.description = adInfo.optString(CipherUtils.decode(""));

            // The nested info object is looked up under one key, then a fallback key. When found,
            // it supplies appName and packageName, and it fills source only if the top-level value
            // was empty.
            JSONObject icpInfo = adInfo.optJSONObject(CipherUtils.decode(""));
            if (icpInfo == null) {
                icpInfo = adInfo.optJSONObject(CipherUtils.decode(""));
            }
            if (icpInfo != null) {
                if (TextUtils.isEmpty(adParams.source)) {
                    adParams.source = icpInfo.optString(CipherUtils.decode(""));
                }
                adParams.appName = icpInfo.optString(CipherUtils.decode(""));
                adParams.packageName = icpInfo.optString(CipherUtils.decode(""));
            }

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
        // Each rule resolves its class by name, then either reads a declared field when methodName
        // is empty or calls a public no-argument method. getDeclaredField sees only fields
        // declared on that exact class, which is why every step names its class. Any exception,
        // such as an unknown name or a null intermediate object, is logged and stops the walk at
        // the current object.
        Object targetObj = rootObj;
        try {
            for (AdConfig.ReflectItem ri : reflectList) {
                Class clz = Class.forName(ri.className);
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
