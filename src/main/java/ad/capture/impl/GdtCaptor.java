package ad.capture.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.to.adsdk.interstitial.platform.GdtInterstitial;
import com.to.adsdk.nativead.GdtNativeAdWrap2;
import com.to.adsdk.reward.video.GdtRewardAdapter;
import com.to.adsdk.splash.wrapper.GDTSplashAdWrapper;
import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;
import com.to.base.network2.AdParams;

import ad.loader.AdLoader;
import ad.sdk.model.AdInfo2;
import ads.config.AdConfig;
import ads.config.AdConfigManager;
import sdk.core.ActivityStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>File描述：广点通广告数据提取</p>
 */
public class GdtCaptor implements AdLoader<GDTSplashAdWrapper, GdtNativeAdWrap2, GdtRewardAdapter, GdtInterstitial> {

    private static final String LOG_TAG = "GdtCaptorImpl";

    @Override
    public AdParams load(String source, AdInfo2 adInfo2, GDTSplashAdWrapper splashAdWrapper) {
        SplashAD ad = splashAdWrapper.getSplashAd();
        if (ad == null) {
            return null;
        }

        return parseAdInfo("10", ad);
    }

    @Override
    public AdParams load(String source, AdInfo2 adInfo2) {
        Activity activity = ActivityStack.getInstance().getTopStartedActivity();
        if (!(activity instanceof ADActivity)) {
            return null;
        }

        return parseAdInfo("13", activity);
    }

    @Override
    public AdParams load(String source, AdInfo2 adInfo2, GdtNativeAdWrap2 gdtNativeAdWrap) {
        NativeUnifiedADData ad = gdtNativeAdWrap.getNativeAd();
        if(ad == null) {
            return null;
        }

        return parseAdInfo("11", ad);
    }

    @Override
    public AdParams load(String source, AdInfo2 adInfo2, GdtRewardAdapter rewardReward) {
        RewardVideoAD ad = rewardReward.getGdtAd();
        if (ad == null) {
            return null;
        }

        return parseAdInfo("14", ad);
    }

    @Override
    public AdParams preload(String source, AdInfo2 adInfo2) {
        Activity activity = ActivityStack.getInstance().getTopStartedActivity();
        if (!(activity instanceof ADActivity)) {
            return null;
        }

        return parseAdInfo("14", activity);
    }

    @Override
    public AdParams load(String source, AdInfo2 adInfo2, GdtInterstitial gdtInterstitialMgr) {
        UnifiedInterstitialAD ad = gdtInterstitialMgr.getAd();
        if (ad == null) {
            return null;
        }

        return parseAdInfo("13", ad);
    }

    // 依次尝试三组反射路径，取到 JSONObject 后解析出广告信息
    private AdParams parseAdInfo(String placeId, Object object) {
        AdConfig adConfig = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null || adConfig.gdtConfig == null) {
            return null;
        }
        String version = SDKStatus.getIntegrationSDKVersion();
        AdConfig.ReflectConfig classInfo = adConfig.gdtConfig.findConfig(version, placeId);
        if (classInfo == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectList = classInfo.reflectList;
        if (reflectList == null || reflectList.isEmpty()) {
            return null;
        }

        Object result = reflectChain(object, classInfo.reflectList);
        Logger.d("ToSdk", LOG_TAG, "classInfo.reflectList\uff01");
        if (result instanceof Exception) {
            List<AdConfig.ReflectItem> reflectListEx = classInfo.reflectExList;
            if (reflectListEx != null) {
                result = reflectChain(object, classInfo.reflectExList);
                Logger.d("ToSdk", LOG_TAG, "classInfo.reflectExList\uff01");
            }
        }

        if (result instanceof Exception) {
            List<AdConfig.ReflectItem> reflectListExx = classInfo.reflectExxList;
            if (reflectListExx != null) {
                result = reflectChain(object, classInfo.reflectExxList);
                Logger.d("ToSdk", LOG_TAG, "classInfo.reflectExxList\uff01");
            }
        }

        if(result instanceof JSONObject) {
            JSONObject data = (JSONObject)result;
            AdParams adParams = new AdParams();
            adParams.source = data.optString(CipherUtils.decode(""));
            adParams.title = data.optString(CipherUtils.decode(""));
            adParams.description = data.optString(CipherUtils.decode(""));

            JSONObject detail = data.optJSONObject(CipherUtils.decode(""));
            if(detail == null) {
                return adParams;
            }

            adParams.appName = detail.optString(CipherUtils.decode(""));
            adParams.packageName = detail.optString(CipherUtils.decode(""));
            if(!TextUtils.isEmpty(adParams.packageName)) {
                return adParams;
            }
            adParams.packageName = detail.optString(CipherUtils.decode(""));
            return adParams;
        }
        return null;
    }

    // 按反射链逐层取值，出错时返回异常对象，供调用方改用下一组路径
    private static Object reflectChain(Object ops, List<AdConfig.ReflectItem> reflectItems) {
        try {
            Object tempObject = ops;
            for (AdConfig.ReflectItem reflectItem : reflectItems) {
                Class<?> clazz = findClass(reflectItem.className);
                if (clazz == null) {
                    return new ClassNotFoundException(reflectItem.className);
                }

                if (TextUtils.isEmpty(reflectItem.methodName)) {
                    Field field = clazz.getDeclaredField(reflectItem.fieldName);
                    field.setAccessible(true);
                    tempObject = field.get(tempObject);
                } else {
                    Method method = clazz.getMethod(reflectItem.methodName);
                    method.setAccessible(true);
                    tempObject = method.invoke(tempObject);
                }
            }
            return tempObject;
        } catch (Exception e) {
            Logger.d("ToSdk", LOG_TAG, e.getMessage());
            return e;
        }
    }

    // 找不到时改用广点通插件的 ClassLoader 再加载一次
    private static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            try {
                return Class.forName(className, true,
                        GDTADManager.getInstance().getPM().getPOFactory().getClass().getClassLoader());
            } catch (Exception e1) {
                Logger.d("ToSdk", LOG_TAG, e1.getMessage());
            }
        }

        return null;
    }
}
