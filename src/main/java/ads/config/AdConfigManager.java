package ads.config;

import android.content.Intent;
import android.os.Handler;

import sdk.core.ActivityStack;
import app.reward.store.AdConfigHelper;
import app.feed.config.FeedConfigHolder;
import ad.abnormal.AbnormalAdManager;

import com.to.base.common.CipherUtils;
import com.to.base.common.Logger;
import com.to.base.common.SpCache;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.ReportParams;
import com.to.base.network2.RewardGuideConfig;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.AdChannelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {

    public static AdSdkState config = new AdSdkState();
    private static SpCache configSp;
    private static final int RETRY_DELAY_MS = 30000;
    private static final int MAX_RETRY_COUNT = 2;
    private static int retryCount = 0;
    private static String requestParam;
    public static boolean requesting = false;
    public static ConfigListener pendingCallback;

    public static String LOAD_CONFIG_ACTION = "action_load_config_success";
    public static String EXTRA_PLAY_SILENT_AUDIO = "extra_switch_play_silent_audio";

    public interface ConfigListener {
        void onSuccess(String adChance);
        void onFailure(int code, String msg);
    }

    public interface ConfigResultCallback {
        void onLoaded(AdSdkState adSdkState);
        void onLoadFailed();
    }

    private static void doNothing() {
        // Intentionally empty.
    }

    public static void init() {
        configSp = SpCache.getInstance("to_sdk_sp_name_ad_config");
        loadConfigFields();
    }

    public static SwitchConfig2 getExternalAdConfig() {
        return config.sdkConfig;
    }

    public static boolean isExternalAdAllowed() {
        SwitchConfig2 cfg = config.sdkConfig;
        return cfg == null ? true : cfg.flagOne;
    }

    public static boolean isExternalAdChannelOn() {
        SwitchConfig2 cfg = config.sdkConfig;
        return cfg == null ? false : cfg.flagTwo;
    }

    public static HookConfig getRewardVideoHookConfig() {
        return config.showRecord;
    }

    public static WithdrawConfig getWithdrawConfig() {
        return config.cacheWriter;
    }

    public static String getWithdrawLabel() {
        WithdrawConfig cfg = config.cacheWriter;
        return cfg != null ? cfg.withdrawAppWidgetScene : "";
    }

    public static boolean isGuoshenAdEnabled() {
        EnabledConfig cfg = config.adState;
        return cfg != null && cfg.enabled;
    }

    public static boolean isFlowInfoSwitchOn() {
        return config != null && config.statsCollector;
    }

    public static RewardGuideConfig getExternalRewardGuideConfig() {
        return config.callbackHolder;
    }

    public static int getLockerFeedsInterval() {
        return config == null ? -1 : config.lockerFeedsInterval;
    }

    public static boolean isWifiShowCleanFunctions() {
        return config != null && config.wifiShowCleanFunctions;
    }

    public static boolean isConfigFlagSet() {
        return config.configFlag;
    }

    public static String getDownloadSpeedTestUrl() {
        return config != null ? config.sdkConfigText : null;
    }

    public static boolean isShowCleanFunctions() {
        return config != null && config.loaded;
    }

    public static boolean isOnlineEarnEnabled() {
        return config != null && config.onlineEarnSwitch;
    }

    public static SdkConfig2 getNativeAdConfig() {
        return config.eventListener;
    }

    public static boolean isTryDialogEnabled() {
        return config != null && config.rewardState;
    }

    public static boolean isDynamicWallpaperEnabled() {
        return config != null && config.dynamicWallpaperSwitch;
    }

    public static boolean isInterstitialAdEnabled() {
        return config != null && config.logger != null && config.logger.enabled;
    }

    public static int getInterstitialIntervalMinutes() {
        return config == null || config.logger == null ? 10 : config.logger.interval;
    }

    public static int getInterstitialShowCount() {
        return config == null || config.logger == null ? 3 : config.logger.count;
    }

    public static AdConfig getAdvertiserInfoConfig() {
        return config.adConfig;
    }

    public static int getSplashTimeoutMillis() {
        return config != null ? config.splashTimeoutMillis : 0;
    }

    public static boolean isNewsFeedsTabEnabled() {
        return config != null && config.newsFeedsTabSwitch;
    }

    public static boolean isPlaySilentAudioEnabled() {
        return config != null && config.playSilentAudioSwitch;
    }

    public static IntervalConfig getUnlockNewsConfig() {
        return config.timer;
    }

    public static boolean isDoubleSplashEnabled() {
        return config != null && config.doubleSplashSwitch;
    }

    public static SwitchConfig getDoubleSplashConfig() {
        return config.doubleSplashConfig;
    }

    public static NativeAdIds getGameConfig() {
        return config.adLoadState;
    }

    public static boolean isWifiDetailPageAdEnabled() {
        return config != null && config.wifiDetailPageAdSwitch;
    }

    public static boolean isMainInduceAdEnabled() {
        return config != null && config.mainInduceAdSwitch;
    }

    public static ToggleConfig getExitAdConfig() {
        return config.callback;
    }

    public static IdListConfig getNewsNativeAdConfig() {
        return config.rewardStateHolder;
    }

    public static boolean isShortVideoTabOn() {
        return config != null && config.shortVideoTabSwitch;
    }

    public static boolean isCalendarTabEnabled() {
        return config != null && config.calendarTabSwitch;
    }

    public static boolean isMineTabEnabled() {
        return config != null && config.mineTabSwitch;
    }

    public static FrequencyRule getSplashHookConfig() {
        return config.configLoader;
    }

    private static void loadConfigFields() {
        config.sdkConfig = SwitchConfig2.parse(configSp.getString("config_external_ad"));
        config.showRecord = HookConfig.parseFromJson(configSp.getString("sp_key_reward_video_hook", ""));
        config.cacheWriter = WithdrawConfig.parseFromJson(configSp.getString("sp_key_withdraw_config", ""));
        config.adState = EnabledConfig.parseFromJson(configSp.getString("sp_key_config_ad_guoshen", ""));
        config.statsCollector = configSp.getBoolean("SP_KEY_CONFIG_FLOW_INFO_SWITCH", true);
        config.callbackHolder = RewardGuideConfig.parse(configSp.getString("sp_key_config_external_reward_guide", ""));
        config.lockerFeedsInterval = configSp.getInt("SP_KEY_LOCKER_FEEDS_INTERVAL", -1);
        config.wifiShowCleanFunctions = configSp.getInt("sp_key_is_wifi_show_clean_functions") == 1;
        config.loaded = configSp.getInt("sp_key_is_show_clean_functions") == 1;
        config.sdkConfigText = configSp.getString("sp_key_download_speed_test_url");
        config.onlineEarnSwitch = configSp.getInt("sp_key_online_earn_switch", 1) == 1;
        config.eventListener = SdkConfig2.parse(configSp.getString("sp_key_config_native_ad", ""));
        config.rewardState = configSp.getBoolean("sp_key_switch_try_dialog", true);
        config.dynamicWallpaperSwitch = configSp.getBoolean("sp_key_dynamic_wallpaper_switch", true);
        config.playSilentAudioSwitch = configSp.getBoolean("sp_key_switch_play_silent_audio", true);
        config.newsFeedsTabSwitch = configSp.getBoolean("sp_key_switch_news_feeds_tab", true);
        config.shortVideoTabSwitch = configSp.getBoolean("sp_key_switch_short_video_tab", true);
        config.calendarTabSwitch = configSp.getBoolean("sp_key_switch_calendar_tab", true);
        config.mineTabSwitch = configSp.getBoolean("sp_key_switch_mine_tab", true);
        config.logger = FrequencyRuleConfig.parse(configSp.getString("sp_key_cfg_interstitial_ad", ""));
        config.adConfig = AdConfig.parse(configSp.getString("sp_key_config_advertiser_info_capture", ""));
        config.splashTimeoutMillis = configSp.getInt("sp_key_splash_timeout_millis");
        config.doubleSplashSwitch = configSp.getBoolean("sp_key_switch_double_splash", false);
        config.doubleSplashConfig = SwitchConfig.parseFromJson(configSp.getString("sp_key_double_splash_cfg", ""));
        config.adLoadState = NativeAdIds.parse(configSp.getString("sp_key_game_cfg", ""));
        config.wifiDetailPageAdSwitch = configSp.getBoolean("sp_key_wifi_detail_page_ad_switch", true);
        config.mainInduceAdSwitch = configSp.getBoolean("sp_key_main_induce_ad_switch", true);
        config.callback = ToggleConfig.parseFromJson(configSp.getString("sp_key_exit_ad_cfg"));
        config.timer = IntervalConfig.parse(configSp.getString("sp_key_unlock_news_cfg", ""));
        config.rewardStateHolder = IdListConfig.parseFromJson(configSp.getString("sp_key_news_native_ad_cfg", ""));
        config.configLoader = FrequencyRule.parse(configSp.getString("sp_key_splash_hook_cfg", ""));
        AdConfigHolder.config = RiskConfig.parseFromJson(configSp.getString("sp_key_super_external_guide", ""));
        AutoAdManager.load(configSp.getString("sp_key_func_guide_cfg", ""));
        AdControlConfig.parseFromJson(configSp.getString("sp_key_app_uninstall_config", ""));
        FeedConfigHolder.load(configSp.getString("sp_key_apps_node_config", ""));
        RewardAdConfig.parseFlags(configSp.getString("sp_key_apps_ad_config", ""));
        config.aliveIntervalMinutes = configSp.getInt("sp_key_process_upload_interval_minutes");
        DialogLimitConfig.parseFromJson(configSp.getString("sp_key_ad_installopen_dialog_cfg", ""));
        doNothing();
    }

    private static void retryGetOldConfig() {
        Logger.d("ToSdk", "retryGetOldConfig", retryCount);
        if (retryCount < MAX_RETRY_COUNT) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount = retryCount + 1;
                    requestConfigWithCallback(null);
                }
            }, (retryCount + 1) * RETRY_DELAY_MS);
        }
    }

    public static void fetchConfigFromServer() {
        SdkApiClient.checkAdAbnormalUser(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                AbnormalAdManager.getInstance().parseConfig(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private static void reportFailureCode(int code) {
        SdkApiClient.doDotAction("",
                new ReportParams.Builder().setEventId("9000000093").setParam1(code + "").build(), null);
    }

    private static void handleChannelMatch(boolean isMatched) {
        Logger.i("ToSdk", "getPayOldClientConfig", "dealChannelMatch", isMatched);
        if (isMatched) {
            AdConfigHelper.getInstance().refreshAdConfig(true);
        } else {
            retryGetOldConfig();
        }
    }

    private static void sendLoadConfigBroadcast() {
        Intent intent = new Intent(LOAD_CONFIG_ACTION);
        intent.putExtra(EXTRA_PLAY_SILENT_AUDIO, config.playSilentAudioSwitch);
        ActivityStack.getApplication().sendBroadcast(intent);
    }

    public static void requestConfig(String param, ConfigResultCallback callback) {
        requestParam = param;
        requestConfigWithCallback(callback);
        fetchConfigFromServer();
    }

    public static void requestConfigWithCallback(final ConfigResultCallback callback) {
        requesting = true;

        SdkApiClient.getPayOldClientConfig(requestParam, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                String adChance = null;
                try {
                    JSONObject root = new JSONObject(data);
                    boolean isMatched = root.optBoolean("isMatched");

                    String channel = root.optString("channel");
                    String adPlatform = root.optString("adPlatform");
                    String adChannel = root.optString("adChannel");
                    String unionSite = root.optString("unionSite");
                    AdChannelManager.saveChannelInfo(isMatched, channel, adChannel, adPlatform, unionSite);

                    String configStr = root.optString("config");
                    JSONObject cfgJson = new JSONObject(configStr);
                    SpCache sp = configSp;

                    sp.put("config_external_ad", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_reward_video_hook", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_withdraw_config", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_super_external_guide", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_config_ad_guoshen", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("SP_KEY_CONFIG_FLOW_INFO_SWITCH", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_config_external_reward_guide", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("SP_KEY_LOCKER_FEEDS_INTERVAL", cfgJson.optInt(CipherUtils.decrypt(""), -1));
                    sp.put("sp_key_is_wifi_show_clean_functions", cfgJson.optInt(CipherUtils.decrypt("")));
                    sp.put("sp_key_is_show_clean_functions", cfgJson.optInt(CipherUtils.decrypt("")));
                    sp.put("sp_key_download_speed_test_url", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_online_earn_switch", cfgJson.optInt(CipherUtils.decrypt(""), 1));
                    sp.put("sp_key_config_native_ad", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_switch_try_dialog", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_dynamic_wallpaper_switch", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_switch_play_silent_audio", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_cfg_interstitial_ad", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_func_guide_cfg", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_config_advertiser_info_capture", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_splash_timeout_millis", cfgJson.optInt(CipherUtils.decrypt("")));
                    sp.put("sp_key_switch_news_feeds_tab", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_switch_short_video_tab", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_switch_calendar_tab", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_switch_double_splash", cfgJson.optInt(CipherUtils.decrypt("")) == 1);
                    sp.put("sp_key_double_splash_cfg", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_app_uninstall_config", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_game_cfg", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_switch_mine_tab", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_wifi_detail_page_ad_switch", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_main_induce_ad_switch", cfgJson.optInt(CipherUtils.decrypt(""), 1) == 1);
                    sp.put("sp_key_exit_ad_cfg", cfgJson.optString(CipherUtils.decrypt("")));
                    sp.put("sp_key_unlock_news_cfg", cfgJson.optString("unlock_news_cfg"));
                    sp.put("sp_key_news_native_ad_cfg", cfgJson.optString("config_news_native_ad"));
                    adChance = cfgJson.optString("ad_chance");
                    sp.put("sp_key_ad_chance", adChance);
                    sp.put("sp_key_apps_node_config", cfgJson.optString("nodes_config"));
                    sp.put("sp_key_apps_ad_config", cfgJson.optString("app_ad_config"));
                    int interval = cfgJson.optInt("process_upload_interval_minutes");
                    sp.put("sp_key_process_upload_interval_minutes", interval);
                    sp.put("sp_key_ad_installopen_dialog_cfg", cfgJson.optString("ad_installopen_dialog_cfg"));
                    sp.put("sp_key_splash_hook_cfg", cfgJson.optString(CipherUtils.decrypt("")));
                    loadConfigFields();

                    if (callback != null) {
                        callback.onLoaded(config);
                    }
                    handleChannelMatch(isMatched);
                    sendLoadConfigBroadcast();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                    reportFailureCode(-1);
                }
                requesting = false;
                if (pendingCallback != null) {
                    pendingCallback.onSuccess(adChance);
                    pendingCallback = null;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                reportFailureCode(code);
                requesting = false;
                if (pendingCallback != null) {
                    pendingCallback.onFailure(code, msg);
                    pendingCallback = null;
                }
            }
        });
    }
}
