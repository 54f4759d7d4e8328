/*
 * Warms up the red-packet reward video ad. preload schedules the work one second later on the main
 * thread. preloadRedPacket then asks AdManager to preload only when AdConfigHelper has configs for
 * the fixed slot id.
 */
package app.widget;

import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import sdk.core.ActivityStack;
import app.reward.store.AdConfigHelper;

import com.to.base.network2.AdsConfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * 红包广告预加载
 */
public class RedPacketPreloader {


    /**
     * 预加载红包相关资源
     */
    public static void preload() {
        preloadDelayed();
    }

    /**
     * 延迟1秒后在当前页面预加载红包相关资源
     */
    private static void preloadDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The top activity is read when the delayed task runs, not when preload was
                // called; with no activity on top, nothing is preloaded.
                Activity act = ActivityStack.getInstance().getTopActivity();
                if (act != null) {
                    preloadRedPacket(act);
                }
            }
        }, 1000);
    }

    /**
     * 预加载红包广告
     *
     * @param activity 当前页面
     */
    public static void preloadRedPacket(Activity activity) {
        if (activity == null) return;
        String adId = "b0643b954602";

        LinkedList<AdsConfig> adConfigs = AdConfigHelper.getInstance().getAdConfigList(adId);

        // Without configured sources for this slot there is nothing to load, so AdManager is not
        // called.
        if (adConfigs == null || adConfigs.isEmpty()) {
            return;
        }

        AdSlotConfig adConfig = new AdSlotConfig.Builder()
                .setTitle(adId)
                .setSummary("红包激励预加载")
                .build();

        AdManager.getInstance().preloadRewardVideoAd(activity, adConfig);
    }
}
