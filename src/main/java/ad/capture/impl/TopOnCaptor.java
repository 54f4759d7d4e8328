package ad.capture.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.network.baidu.BaiduATSplashAdapter;
import com.anythink.network.gdt.GDTATInterstitialAdapter;
import com.anythink.network.gdt.GDTATNativeAd;
import com.anythink.network.gdt.GDTATRewardedVideoAdapter;
import com.anythink.network.gdt.GDTATSplashAdapter;
import com.anythink.network.ks.KSATInterstitialAdapter;
import com.anythink.network.ks.KSATRewardedVideoAdapter;
import com.anythink.network.ks.KSATSplashAdapter;
import com.anythink.network.toutiao.TTATInterstitialAdapter;
import com.anythink.network.toutiao.TTATNativeAd;
import com.anythink.network.toutiao.TTATRewardedVideoAdapter;
import com.anythink.network.toutiao.TTATSplashAdapter;
import com.anythink.splashad.api.ATSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.to.ad.splash.SplashHomeKeyActivity;
import com.to.adsdk.interstitial.platform.AtInterstitial;
import com.to.adsdk.interstitial.platform.KsFullScreenVideo;
import com.to.adsdk.interstitial.platform.GdtInterstitial;
import com.to.adsdk.interstitial.platform.TtFullScreenVideo;
import com.to.adsdk.nativead.AtNativeAdWrap;
import com.to.adsdk.nativead.GdtNativeAdWrap2;
import com.to.adsdk.nativead.TtFeedAdWrap;
import com.to.adsdk.reward.video.AnyThinkRewardAdapter;
import com.to.adsdk.reward.video.GdtRewardAdapter;
import com.to.adsdk.reward.video.KsRewardAdapter;
import com.to.adsdk.reward.video.TtRewardAdapter;
import com.to.adsdk.splash.wrapper.ATSplashAdWrapper;
import com.to.adsdk.splash.wrapper.GDTSplashAdWrapper;
import com.to.adsdk.wrap.splash.KsSplashAdWrap;
import com.to.adsdk.splash.wrapper.TTSplashAdWrapper;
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

/**
 * <p>File描述：AnyThink广告数据提取</p>
 */
public class TopOnCaptor implements AdLoader<ATSplashAdWrapper, AtNativeAdWrap, AnyThinkRewardAdapter, AtInterstitial> {

    private static final String LOG_TAG = "ATCaptorImpl";

    private static final String GDT_PLATFORM = "gdt", JRTT_PLATFORM = "jrtt",KS_PLATFORM="ks";

    @Override
    public AdParams preload(String sourceType, AdInfo2 adInfo2) {
        return null;
    }

    @Override
    public AdParams load(String sourceType, AdInfo2 adInfo2, ATSplashAdWrapper atSplashAdWrapper) {
        AdConfig adConfig = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null || adConfig.atConfig == null) {
            return null;
        }
        String version = ATSDK.getSDKVersionName();
        Logger.d("ToSdk", LOG_TAG,"Topon Sdk Version = "+version );

        AdConfig.ReflectConfig reflectConfig = adConfig.atConfig.getSplashConfig(version);
        if (reflectConfig == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItems = reflectConfig.reflectList;
        if (reflectItems == null || reflectItems.isEmpty()) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItemList = reflectConfig.reflectExList;
        if(reflectItemList == null || reflectItemList.isEmpty()) {
            return null;
        }

        //如果页面不是我们定义的splashActivity，就不加载广告
        Activity activity = ActivityStack.getInstance().getTopStartedActivity();
        if(!(activity instanceof SplashHomeKeyActivity)) {
            return  null;
        }

        ATSplashAd splashAd = atSplashAdWrapper.getSplashAd();
        if (splashAd == null) {
            return null;
        }
        Object transitionObject = reflectAdObject(splashAd, reflectConfig.reflectList, activity);
        try {
            if(transitionObject instanceof TTATSplashAdapter) {
                Field field = TTATSplashAdapter.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new JrttCaptorImpl().load(sourceType,adInfo2, new TTSplashAdWrapper(null, (TTSplashAd)value));
            }else if(transitionObject instanceof GDTATSplashAdapter) {
                Field field = GDTATSplashAdapter.class.getDeclaredField(reflectConfig.findReflectEx(GDT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new GdtCaptor().load(sourceType, adInfo2,
                        new GDTSplashAdWrapper(null, (SplashAD)value));
            }else if(transitionObject instanceof KSATSplashAdapter) {
                Field field = KSATSplashAdapter.class.getDeclaredField(reflectConfig.findReflectEx(KS_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new KsCaptorImpl().load(sourceType, adInfo2,
                        new KsSplashAdWrap(null, (KsSplashScreenAd)value));
            }else if(transitionObject instanceof BaiduATSplashAdapter) {

            }
        }catch (Exception e) {

        }

        return null;
    }

    @Override
    public AdParams load(String sourceType, AdInfo2 adInfo2, AtNativeAdWrap atNativeAdWrap) {
        AdConfig adConfig  = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null || adConfig.atConfig == null) {
            return null;
        }
        String version = ATSDK.getSDKVersionName();
        Logger.d("ToSdk", LOG_TAG,"Topon Sdk Version = "+version );

        AdConfig.ReflectConfig reflectConfig = adConfig.atConfig.getNativeConfig(version);

        if (reflectConfig == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItems = reflectConfig.reflectList;
        if (reflectItems == null || reflectItems.isEmpty()) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItemList = reflectConfig.reflectExList;
        if(reflectItemList == null || reflectItemList.isEmpty()) {
            return null;
        }
        Object transitionObject = reflectAdObject(atNativeAdWrap.getNativeAd(), reflectConfig.reflectList, null);
        try
        {
            if(transitionObject instanceof TTATNativeAd) {
                Field field = TTATNativeAd.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new JrttCaptorImpl().load(sourceType,adInfo2, new TtFeedAdWrap(null,null,(TTFeedAd)value));
            }else if(transitionObject instanceof GDTATNativeAd) {
                Field field = GDTATNativeAd.class.getDeclaredField(reflectConfig.findReflectEx(GDT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new GdtCaptor().load(sourceType,adInfo2, new GdtNativeAdWrap2(null, (NativeUnifiedADData)value));
            }
        }catch (Exception e) {

        }
        return  null;
    }

    @Override
    public AdParams load(String sourceType, AdInfo2 adInfo2, AnyThinkRewardAdapter anyThinkRewardAdapter) {
        AdConfig adConfig  = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null || adConfig.atConfig == null) {
            return null;
        }
        String version = ATSDK.getSDKVersionName();
        Logger.d("ToSdk", LOG_TAG,"Topon Sdk Version = "+version );

        AdConfig.ReflectConfig reflectConfig = adConfig.atConfig.getRewardConfig(version);

        if (reflectConfig == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItems = reflectConfig.reflectList;
        if (reflectItems == null || reflectItems.isEmpty()) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItemList = reflectConfig.reflectExList;
        if(reflectItemList == null || reflectItemList.isEmpty()) {
            return null;
        }

        Object transitionObject = reflectAdObject(anyThinkRewardAdapter.getAtAd(), reflectConfig.reflectList,
                ActivityStack.getApplication());
        Logger.d("ToSdk", LOG_TAG,"o = "+transitionObject);

        try
        {
            if(transitionObject instanceof TTATRewardedVideoAdapter) {
                Field field = TTATRewardedVideoAdapter.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new JrttCaptorImpl().load(sourceType,adInfo2, new TtRewardAdapter((TTRewardVideoAd)value,null));
            }else if(transitionObject instanceof GDTATRewardedVideoAdapter) {
                Field field = GDTATRewardedVideoAdapter.class.getDeclaredField(reflectConfig.findReflectEx(GDT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new GdtCaptor().load(sourceType, adInfo2, new GdtRewardAdapter((RewardVideoAD)value,null));
            }else if(transitionObject instanceof KSATRewardedVideoAdapter){
                Field field = KSATRewardedVideoAdapter.class.getDeclaredField(reflectConfig.findReflectEx(KS_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new KsCaptorImpl().load(sourceType,adInfo2, new KsRewardAdapter((KsRewardVideoAd)value,null));
            }
        }catch (Exception e) {

        }
        return  null;
    }

    @Override
    public AdParams load(String sourceType, AdInfo2 adInfo2) {
        return null;
    }

    @Override
    public AdParams load(String sourceType, AdInfo2 adInfo2, AtInterstitial atInterstitial) {
        AdConfig adConfig = AdConfigManager.getAdvertiserInfoConfig();
        if (adConfig == null || adConfig.atConfig == null) {
            return null;
        }
        String version = ATSDK.getSDKVersionName();

        AdConfig.ReflectConfig reflectConfig = adConfig.atConfig.getInterstitialConfig(version);
        if (reflectConfig == null) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItems = reflectConfig.reflectList;
        if (reflectItems == null || reflectItems.isEmpty()) {
            return null;
        }

        List<AdConfig.ReflectItem> reflectItemList = reflectConfig.reflectExList;
        if(reflectItemList == null || reflectItemList.isEmpty()) {
            return null;
        }

        Object transitionObject = reflectAdObject(atInterstitial.getInterstitial(), reflectConfig.reflectList,
                ActivityStack.getApplication());
        try
        {
            if(transitionObject instanceof TTATInterstitialAdapter) {
                Field field = TTATInterstitialAdapter.class.getDeclaredField(reflectConfig.findReflectEx(JRTT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new JrttCaptorImpl().load(sourceType,adInfo2, new TtFullScreenVideo(null, (TTFullScreenVideoAd)value));
            }else if(transitionObject instanceof GDTATInterstitialAdapter) {
                Field field = GDTATInterstitialAdapter.class.getDeclaredField(reflectConfig.findReflectEx(GDT_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new GdtCaptor().load(sourceType, adInfo2, new GdtInterstitial(null, (UnifiedInterstitialAD)value));
            }else if(transitionObject instanceof KSATInterstitialAdapter) {
                Field field = KSATInterstitialAdapter.class.getDeclaredField(reflectConfig.findReflectEx(KS_PLATFORM).fieldName);
                field.setAccessible(true);
                Object value = field.get(transitionObject);
                return new KsCaptorImpl().load(sourceType, adInfo2, new KsFullScreenVideo((KsFullScreenVideoAd)value,null));
            }
        }catch (Exception e) {

        }
        return null;
    }

    // 按配置的反射链逐层取出内部对象，出错时返回已取到的那一层
    private static Object reflectAdObject(Object ops, List<AdConfig.ReflectItem> reflectItems, Context context) {
        Object tempObject = ops;
        try {
            for (AdConfig.ReflectItem reflectItem : reflectItems) {
                Class<?> clazz = null;
                if (TextUtils.isEmpty(reflectItem.className)) {
                    clazz = tempObject.getClass();
                } else {
                    clazz = Class.forName(reflectItem.className);
                }

                if (TextUtils.isEmpty(reflectItem.methodName)) {
                    Field field = clazz.getDeclaredField(reflectItem.fieldName);
                    field.setAccessible(true);
                    tempObject = field.get(tempObject);
                } else {
                    Method method = clazz.getDeclaredMethod(reflectItem.methodName,Context.class, boolean.class);
                    method.setAccessible(true);
                    tempObject = method.invoke(tempObject,context,true);
                }
            }
        } catch (Exception e) {
            Logger.d("ToSdk", LOG_TAG,e.getMessage());
        }
        return tempObject;
    }
}
