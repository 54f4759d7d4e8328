/*
 * Gates and triggers interstitial ads for the main screen, with the "cleaner_cache" preferences as
 * shared state: a first-enter flag, today's date with a show count, and the time of the last show.
 * Construction marks the first visit and at once tries to preload an interstitial for the Wi-Fi
 * tab page. tryShowInterstitialAd checks the flag, the remote switch, the daily cap and the
 * minimum interval, then loads an ad whose listener shows it, records and reports the show, and
 * preloads the next one on close. loadInterstitialAd applies the same checks except the interval.
 */
package com.aldenex.wifimaster.ad.view;

import ads.config.AdConfigManager;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.interstitial.InterstitialAdController;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;
import umeng.UmengEventBuilder;

import android.app.Activity;

import com.lib.common.utils.LogUtils;
import com.lib.common.utils.PreferenceUtils;
import com.lib.common.utils.UserHelper;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.widget.TabLayout;

public class InterstitialAdManager {

    private static final String TAG = "InterstitialAdManager";

    private final PreferenceUtils prefs;
    private final Activity activity;
    /**
     * True for the instance that found the stored flag still true; for that instance's whole life
     * both loading and showing are suppressed.
     */
    private final boolean isFirstEnter;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        prefs = PreferenceUtils.getPrefs("cleaner_cache");
        // The flag defaults to true, so the first construction sees true and writes false; every
        // later instance sees false.
        if ((isFirstEnter = prefs.getBoolean("sp_key_first_enter_main", true))) {
            prefs.putBoolean("sp_key_first_enter_main", false);
        }
        loadInterstitialAd(AppSaPage.WIFI_TAB);
    }

    /**
     * 获取今日已有弹屏广告展示次数
     *
     * @return 为今日已展示次数
     */
    private int getTodayShowCount() {
        // Reading on a new day also writes the reset, so calling this is what rolls the daily
        // counter over to the current date.
        String today = UserHelper.getTodayDate();
        if (today.equalsIgnoreCase(prefs.getString("sp_key_interstitial_ad_today_str"))) {
            return prefs.getInt("sp_key_interstitial_ad_show_times");
        }
        // 如果本地存储的“日期”与今日不一致，则说明当前为第一次展示，“次数”置为 0
        prefs.putInt("sp_key_interstitial_ad_show_times", 0);
        prefs.putString("sp_key_interstitial_ad_today_str", today);
        return 0;
    }

    /**
     * Any value other than the four tab constants gives null, which callers turn into an empty
     * icon URL.
     */
    private AppSaPage tabToPage(int tab) {
        if (TabLayout.TAB_WIFI == tab) {
            return AppSaPage.WIFI_TAB;
        } else if (TabLayout.TAB_FEEDS == tab) {
            return AppSaPage.FEEDS_TAB;
        } else if (TabLayout.TAB_VIDEO == tab) {
            return AppSaPage.VIDEO_TAB;
        } else if (TabLayout.TAB_MINE == tab) {
            return AppSaPage.MINE_TAB;
        }
        return null;
    }

    /**
     * Preloads only; it skips the interval check that tryShowInterstitialAd applies, so a preload
     * can happen before the interval has passed.
     */
    public void loadInterstitialAd(AppSaPage page) {
        if (isFirstEnter) {
            LogUtils.log(TAG, "首次进入主页，不加载插屏广告");
            return;
        }
        if (!AdConfigManager.isInterstitialAdEnabled()) {
            LogUtils.log(TAG, "配置为关，不加载插屏广告");
            return;
        }
        // Reaching the cap exactly also stops loading: with a cap of 3 and 3 shows today, 3 >= 3
        // returns early.
        if (getTodayShowCount() >= AdConfigManager.getInterstitialShowCount()) {
            LogUtils.log(TAG, "插屏广告今天弹出已达到次数，不加载插屏广告");
            return;
        }

        LogUtils.log(TAG, "开始加载插屏广告");

        AdSlotConfig build = new AdSlotConfig.Builder()
                .setTitle(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                .setSummary(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                .setImageUrl("主动打开")
                .setIconUrl(page != null ? page.getPageTitle() : "")
                .build();
        AdManager.getInstance().preloadAd(activity, build);
    }

    /**
     * Sends the raw tab number, not the page title, as the "from" parameter.
     */
    private void reportPhotoAdShow(int tab) {
        UmengEventBuilder.of("insert_photo_ad_show")
                .addParam("from", String.valueOf(tab))
                .send();
    }

    /**
     * Milliseconds since the epoch, as written by recordAdShown.
     */
    private long getLastShowTime() {
        return prefs.getLong("sp_key_interstitial_ad_show_time");
    }

    /**
     * 是否展示插屏广告，根据配置、次数与时间间隔判断
     *
     * @return true 展示，false 不展示
     */
    public boolean tryShowInterstitialAd(int tab) {
        LogUtils.log(TAG,
                "开关：" + AdConfigManager.isInterstitialAdEnabled(),
                "次数：" + AdConfigManager.getInterstitialShowCount(),
                "间隔：" + AdConfigManager.getInterstitialIntervalMinutes());
        // 首次进入应用不展示
        if (isFirstEnter) {
            LogUtils.log(TAG, "首次进入主页，不展示插屏广告");
            return false;
        }
        if (!AdConfigManager.isInterstitialAdEnabled()) {
            LogUtils.log(TAG, "配置为关，不弹出插屏广告");
            return false;
        }
        if (getTodayShowCount() >= AdConfigManager.getInterstitialShowCount()) {
            LogUtils.log(TAG, "插屏广告今天弹出已达到次数");
            return false;
        }

        long now = System.currentTimeMillis();
        // The interval is converted from minutes to milliseconds: 30 minutes gives 1,800,000 ms,
        // and a gap exactly that long still blocks the show because the test is <=.
        if (now - getLastShowTime() <= AdConfigManager.getInterstitialIntervalMinutes() * 60 * 1000) {
            LogUtils.log(TAG, "插屏广告时间间隔未满足");
            return false;
        }

        LogUtils.log(TAG, "插屏广告通过所有条件判断");
        AppSaPage page = tabToPage(tab);
        AdSlotConfig build = new AdSlotConfig.Builder()
                .setTitle(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneId())
                .setSummary(AdScene.INTERACTION_PICTURE_INTERNAL.getAdSceneDesc())
                .setImageUrl("主动打开")
                .setIconUrl(page != null ? page.getPageTitle() : "")
                .build();

        // loadAd both loads and, through onLoaded below, shows; counting and reporting happen only
        // in onShow, so a load that never shows leaves the count and last-show time unchanged.
        AdManager.getInstance().loadAd(activity, build, new InterstitialListenerAdapter() {
            @Override
            public void onShow(AdInfo2 adInfo) {
                super.onShow(adInfo);
                // 记录广告展示的时间与次数
                recordAdShown();
                // 上报
                reportPhotoAdShow(tab);
            }

            @Override
            public void onShowDone(AdInfo2 adInfo) {
                super.onShowDone(adInfo);
            }

            @Override
            public void onClose(AdInfo2 adInfo) {
                super.onClose(adInfo);
                // Preloads the next interstitial for the same tab's page; the gate checks inside
                // run again and see the count just raised in onShow.
                loadInterstitialAd(tabToPage(tab));
            }

            @Override
            public void onLoaded(InterstitialAdController adController, AdInfo2 adInfo, boolean cache) {
                super.onLoaded(adController, adInfo, cache);
                // Shows on the activity given at construction as soon as the ad is ready, whether
                // it came from cache or a fresh load.
                adController.show(activity);
                LogUtils.log(TAG, "加载插屏广告成功");
            }

            @Override
            public void onClick(AdInfo2 adInfo) {
                super.onClick(adInfo);
            }

            @Override
            public void onVideoEnd(AdInfo2 adInfo) {
                super.onVideoEnd(adInfo);
            }

            @Override
            public void onVideoError(AdErrorInfo adErrorInfo, AdInfo2 adInfo) {
                super.onVideoError(adErrorInfo, adInfo);
            }

            @Override
            public void onVideoStart(AdInfo2 adInfo) {
                super.onVideoStart(adInfo);
            }

            @Override
            public void onVideoError(AdInfo2 adInfo, AdErrorInfo adErrorInfo) {
                super.onVideoError(adInfo, adErrorInfo);
            }
        });
        // True means the checks passed and a load started, not that an ad was shown.
        return true;
    }

    /**
     * Stamps the current time and raises today's counter by one; it does not write the stored
     * date, so it relies on getTodayShowCount having run earlier that day, as the gate checks do.
     */
    public void recordAdShown() {
        prefs.putLong("sp_key_interstitial_ad_show_time", System.currentTimeMillis()); // 记录广告展示时间
        int currentCount = prefs.getInt("sp_key_interstitial_ad_show_times");
        prefs.putInt("sp_key_interstitial_ad_show_times", ++currentCount); // 记录广告展示次数
    }

}
