/*
 * Holds parsed client config values as public mutable fields with no logic. Every field keeps its
 * Java default (null, false or 0) until something assigns it. The fields are neither volatile nor
 * guarded by a lock.
 */
package ads.config;

import com.to.base.network2.RewardGuideConfig;

/**
 * getPayOldClientConfig 解析后的配置，由 AdConfigManager.loadConfigFields 填充，各 getter 读取。
 */
public class AdSdkState {
    public SwitchConfig2 sdkConfig;
    public HookConfig showRecord;
    public WithdrawConfig cacheWriter;
    public EnabledConfig adState;
    public boolean statsCollector;
    public RewardGuideConfig callbackHolder;
    public int lockerFeedsInterval;
    public boolean wifiShowCleanFunctions;
    /**
     * Stays false until set, which lets readers tell an unfilled state from one whose switches are
     * all off.
     */
    public boolean loaded;
    public String sdkConfigText;
    public boolean onlineEarnSwitch;
    public SdkConfig2 eventListener;
    public boolean rewardState;
    public boolean dynamicWallpaperSwitch;
    public boolean playSilentAudioSwitch;
    public boolean newsFeedsTabSwitch;
    public boolean shortVideoTabSwitch;
    public boolean calendarTabSwitch;
    public boolean mineTabSwitch;
    public FrequencyRuleConfig logger;
    /**
     * Null until assigned. AdConfig.parse itself returns null for empty or malformed JSON.
     */
    public AdConfig adConfig;
    /**
     * Holds 0 until assigned.
     */
    public int splashTimeoutMillis;
    public boolean doubleSplashSwitch;
    public SwitchConfig doubleSplashConfig;
    public NativeAdIds adLoadState;
    public boolean wifiDetailPageAdSwitch;
    public boolean mainInduceAdSwitch;
    public ToggleConfig callback;
    public IntervalConfig timer;
    public IdListConfig rewardStateHolder;
    public FrequencyRule configLoader;
    /** 进程存活上报间隔（分钟），ProcessAliveUploader 使用 */
    public int aliveIntervalMinutes;
    public boolean configFlag;
}
