/*
 * Coordinates SDK startup in two phases that share static state and singletons. initBase sets up
 * the application reference, debug overrides, logging, the channel code and the network client,
 * and it stores the resolved channel in appChannel. initAll later reads appChannel for the TASDK
 * setup and starts config fetches, ad SDKs, analytics and consent. Several steps are gated by
 * AdConfig flags, and the network callbacks inside them start more work, such as the install
 * report, the heartbeat and the alive uploader, when their responses arrive.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.lib.sensors.SensorsTracker;
import com.tasdk.api.TASDK;
import com.tasdk.api.TaSdkConfig;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ProcessMonitor;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpCache;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.HttpRequester;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.appinfo.AppInfoDescriber;
import com.to.tosdk.consent.ConsentInit;
import com.to.tosdk.splash.ProcessAliveUploader;
import com.to.tosdk.splash.SplashAdHelper;

import org.json.JSONException;
import org.json.JSONObject;

import channel.action.ActionConfig;
import channel.action.ActionManager;
import ad.capture.impl.AdCaptorRouter;
import sdk.core.ActivityStack;
import ads.config.AdConfigManager;
import ads.config.AdSdkState;
import app.config.timer.ConfigUpdateTimer;
import app.reward.store.HeartbeatTimer;
import app.reward.store.LocationHelper;
import app.reward.store.SdkConfig2;
import app.reward.store.SdkSession;
import sdk.core.user.UserInfoManager;
import app.wechat.check.ToSdkChecker;
import ad.sdk.model.AdManager;
import ad.loader.AdLoaderFacade;
import umeng.UmengEventBuilder;
import umeng.UmengSdk;

/**
 * SDK 分阶段初始化协调器。
 * <p>
 * 初始化流程：
 * <ol>
 *   <li>{@link #initBase(Application, AdConfig)} — 最先执行，完成日志、渠道、服务端等基础设施</li>
 *   <li>{@link #initAll(Application, AdConfig)} — 隐私确认后执行，初始化配置拉取、Topon/Umeng 等广告基础设施</li>
 * </ol>
 */
public class SdkBootstrap {
    /**
     * Written only by initBase, with the debug channel taking precedence over config.cacheKey,
     * which takes precedence over AdChannelManager.getChannel. If initAll ran without initBase,
     * initTaSdk would receive null.
     */
    private static String appChannel;

    private static void initSdkCore() {
        AdManager.getInstance().init();
    }

    private static void reportVersionUpgrade() {
        int versionCode = DeviceInfo.getVersionCode(ActivityStack.getApplication());
        SpCache sdkCache = SpCache.get("sp_name_sdk");
        int lastVersionCode = sdkCache.getInt("sp_key_app_version_code");
        // An event is sent only when a positive previous code differs from the current one;
        // otherwise the code is just stored. For example, stored 12 and current 13 stores 13 and
        // sends lastVersion=12, curVersion=13; the next launch with 13 sends nothing.
        if (lastVersionCode != versionCode) {
            sdkCache.putInt("sp_key_app_version_code", versionCode);
            if (lastVersionCode > 0) {
                UmengEventBuilder.of("info_app_upgrade")
                        .addParam("lastVersion", String.valueOf(lastVersionCode))
                        .addParam("curVersion", String.valueOf(versionCode))
                        .send();
            }
        }
    }

    private static void initTracking() {
        ConfigUpdateTimer.getInstance().start();
    }

    private static void reportAppOpen() {
        SdkApiClient.doDotAction("", new ReportParams.Builder().setEventId("1000000043").build(), null);
    }

    /**
     * Package-private because the fetchUserInfo callback calls it, and only for new users.
     */
    static void startReports() {
        reportInstall();
    }

    private static void reportInstall() {
        SdkApiClient.doDotAction("", new ReportParams.Builder().setEventId("1000000038").build(), null);
    }
    // 第1步：基础设施初始化
    public static void initBase(Application application, AdConfig config) {
        // The application is registered with ActivityStack first, so later steps that call
        // ActivityStack.getApplication can find it.
        Logger.i("ToSdk", "initBase");
        ActivityStack.getInstance().setApplication(application);
        String debugChannel = null;
        int serverType = 0;
        int logType = 0;
        // Debug overrides are read only in debuggable builds; in release builds all three keep
        // their defaults.
        if (MachineUtils.isDebuggable(application)) {
            serverType = SpCache.get("sp_name_debug").getInt("sp_key_debug_server_type", 0);
            logType = SpCache.get("sp_name_debug").getInt("sp_key_debug_log_type", 0);
            debugChannel = SpCache.get("sp_name_debug").getString("sp_key_debug_channel");
        }
        // A server type of zero or less falls back to config.darkMode, which picks ENV_DEBUG when
        // true and ENV_RELEASE when false.
        if (serverType <= 0) {
            serverType = config.darkMode ? SdkApiClient.ENV_DEBUG : SdkApiClient.ENV_RELEASE;
        }
        boolean debug = false;
        // A log type of zero or less follows config.closeable, 1 forces logging on, and any other
        // positive value turns it off; for example, 2 gives debug=false.
        if (logType <= 0) {
            debug = config.closeable;
        } else if (logType == 1) {
            debug = true;
        }
        Logger.setDebug(debug);
        String prefix = config.prefix;
        if (config.closeable) {
            ProcessMonitor.getInstance(application).start();
        }
        ScreenUtils.init(application);
        UserInfoManager.getInstance().setUserId(prefix);
        registerActivityCallbacks(application);
        // Restores the persisted ad-channel info before anything else reads it.
        AdChannelManager.loadChannelInfo();
        // setChannelCode makes later AdChannelManager.getChannel calls, in initAction and
        // initUmeng, see the same code. They can still differ from appChannel when that code
        // contains "jrtt" and HumeSDK returns a non-empty channel.
        if (!TextUtils.isEmpty(debugChannel)) {
            appChannel = debugChannel;
            ChannelHelper.setChannelCode(debugChannel);
        } else if (!TextUtils.isEmpty(config.cacheKey)) {
            appChannel = config.cacheKey;
            ChannelHelper.setChannelCode(appChannel);
        } else {
            appChannel = AdChannelManager.getChannel(application);
        }
        // Configures the client that every later request in both phases goes through.
        SdkApiClient.init(prefix, serverType, appChannel);
        initOaid(application);
        if (config.showBadge) {
            SplashAdHelper.init(application);
        }
        initProviders(application);
        ToSdkChecker.check(new AppInfoDescriber(prefix));
    }

    private static void initProviders(Context context) {
        SdkConfig2.loadConfig(context, null);
    }
    // 第2步：隐私确认后初始化广告 SDK 和业务逻辑
    public static void initAll(final Application app, final AdConfig config) {
        SdkSession.init(config);
        initSensorsInstall();
        fetchUserInfo(config.prefix);
        initSdkCore();
        initAdLoader(config.mediaUrl);
        initTracking();
        initAction(app, config);
        LocationHelper.getInstance().requestLocation();
        initTopon(app, config.portraitPosId, config.landscapePosId);
        initTaSdk(app, appChannel, config);
        initUmeng(app, config.userId);
        // Sent once Umeng has started; before that UmengEventBuilder.send drops the event.
        reportVersionUpgrade();
        if (config.preload) {
            initSensors(app, config.prefix, config.darkMode);
        }
        setWebViewSuffix(app);
        AdLoaderFacade.getInstance().setLoader(new AdCaptorRouter());
        ConsentInit.start(app, config);
    }

    private static void initOaid(Application application) {
        OaidHelper.fetchOaid(application, new OaidHelper.OaidCallback() {
            @Override
            public void onGetOaid(String str) {
                SdkApiClient.setOaid(str);
            }
        });
    }

    /**
     * Sends an empty user id when no user info is cached yet.
     */
    private static void fetchUserInfo(String str) {
        String userId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        SdkApiClient.getInitInfo(str, userId, new ApiCallback<String>() {
            public void onSuccess(int i, String str2) {
                try {
                    JSONObject jSONObject = new JSONObject(str2);
                    // Only an isNewUser value of exactly 1 counts; a missing field reads as 0, so
                    // the flag becomes false.
                    HttpRequester.isNewUser = jSONObject.optInt("isNewUser") == 1;
                    // A missing userOnlineTime reads as 0 and is still passed to HeartbeatTimer.
                    int optInt = jSONObject.optInt("userOnlineTime");
                    if (HttpRequester.isNewUser) {
                        SdkBootstrap.startReports();
                    }
                    HeartbeatTimer.getInstance().start(optInt);
                    // The app-open report is sent on every successful response, while the install
                    // report goes only to new users.
                    SdkBootstrap.reportAppOpen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int i, String str2) {
            }
        });
    }

    private static void initAction(Application app, AdConfig config) {
        Logger.i("ToSdk", "initAction", Integer.valueOf(config.containerId));
        // ActionConfig is built only for a positive containerId, but onStartApp runs either way.
        // The config fields are passed to the builder as it names them: fallbackUrl as the jrtt
        // app id, groupName and placementTag as the gdt ids, slotId and tag for kshou, and title
        // and subtitle for pdd.
        if (config.containerId > 0) {
            String channel = AdChannelManager.getChannel(app);
            ActionConfig build = ActionConfig.ActionConfigBuilder.create()
                    .setActionType(config.containerId)
                    .setChannel(channel)
                    .setJrttAppId(config.fallbackUrl)
                    .setGdtIds(config.groupName, config.placementTag)
                    .setKshouApp(config.slotId, config.tag)
                    .setPddApp(config.title, config.subtitle)
                    .build();
            ActionManager.getInstance().init(build);
        }
        ActionManager.getInstance().onStartApp();
    }

    private static void setWebViewSuffix(Application application) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                String processName = Application.getProcessName();
                // Android 9 and later don't let several processes share one WebView data
                // directory. Each non-main process therefore gets its own name as a suffix, and
                // the main process keeps the default directory.
                if (!application.getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
    }

    private static void initTopon(Application application, String str, String str2) {
        Logger.i("ToSdk", "initToponSDK", str, str2);
        // Both ids are required; if either is empty, ATSDK is never initialized and only a log
        // line is written.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            Logger.i("ToSdk", "initToponSDK unfinished", "appId or appKey is empty");
            return;
        }
        ATSDK.init(application, str, str2);
        // Debuggable builds also turn on ATSDK network logging and its integration check.
        if (MachineUtils.isDebuggable(application)) {
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(application);
        }
        Logger.i("ToSdk", "initToponSDK DONE!");
    }

    private static void initAdLoader(String str) {
        AdConfigManager.init();
        AdConfigManager.requestConfig(str, new AdConfigManager.ConfigResultCallback() {
            @Override
            public void onLoaded(AdSdkState adSdkState) {
                // A null state starts the uploader with interval 0, while a failed load never
                // starts it.
                int intervalMinutes = adSdkState != null ? adSdkState.aliveIntervalMinutes : 0;
                ProcessAliveUploader.getInstance().start(intervalMinutes);
            }

            @Override
            public void onLoadFailed() {
            }
        });

    }

    private static void initTaSdk(Application application, String str, AdConfig config) {
        // TASDK is initialized only when config.muted is true, and it receives the channel
        // resolved in initBase.
        if (config.muted) {
            TASDK.init(application, new TaSdkConfig.Builder()
                    .appId(config.prefix)
                    .appUserId(SdkApiClient.getAppUserId())
                    .channel(str)
                    .logEnable(config.closeable)
                    .build());
        }
    }

    /**
     * Forwards activity creation, start, stop and destroy to ActivityStack; pause, resume and
     * save-state are ignored.
     */
    private static void registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityStack.getInstance().activityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().activityDestroyed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityStack.getInstance().activityStarted(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityStack.getInstance().activityStopped(activity);
                ActivityStack.getInstance().hasStartedActivities();
            }
        });
    }

    /**
     * The install event is tracked on both success and failure, so it waits for the request to
     * finish but not for a particular result.
     */
    private static void initSensorsInstall() {
        SdkApiClient.doCommonUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int i, String s) {
                SensorsTracker.getInstance().trackAppInstall();
            }

            @Override
            public void onFailure(int i, String s) {
                SensorsTracker.getInstance().trackAppInstall();
            }
        });
    }

    /**
     * An empty key skips Umeng entirely, which leaves UmengEventBuilder.send without a started SDK
     * for the rest of the run.
     */
    private static void initUmeng(Application app, String umengKey) {
        Logger.i("ToSdk", "UMAgent", "initUMSDK", umengKey);
        if (TextUtils.isEmpty(umengKey)) {
            Logger.i("ToSdk", "UMAgent", "initUMSDK unfinished", "appKey is empty");
            return;
        }
        UmengSdk.init(app, umengKey, AdChannelManager.getChannel(app));
    }

    /**
     * The last argument comes from config.darkMode, passed into the parameter named closeable, and
     * the version is ServerApi's fixed 530.
     */
    private static void initSensors(Application application, String configUserId, boolean closeable) {
        SensorsTracker.getInstance().init(application, configUserId, ServerApi.getSdkVersion(), closeable);
    }
}
