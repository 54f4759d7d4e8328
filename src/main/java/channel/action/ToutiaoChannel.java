/*
 * Sends attribution events through AppLog and its GameReportHelper. init needs jrttAppId; it
 * configures AppLog with that id and config.channel, starts it, and forwards activity pause and
 * resume to AppLog. With checkPermission true, it waits for READ_PHONE_STATE. The activate,
 * purchase and register hooks call init(false) first, so the SDK is set up on first use even
 * without the permission. Activation and purchase are each sent once, guarded by flags persisted
 * in SpCache. Registration is sent on every call, and app start sends nothing.
 */
package channel.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.to.base.common.SpCache;
import com.to.base.common.Logger;
import sdk.core.ActivityStack;

/**
 * 今日头条回传
 */
public final class ToutiaoChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_JRTT";

    public ToutiaoChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        // init(false) skips the permission gate and returns at once when already set up.
        init(false);
        try {
            // The persisted flag makes activation a single report across restarts. It is written
            // only after the report call returns without a missing-class error, so a failed
            // attempt is retried next time.
            if (SpCache.getInstance("sp_name_action").getBoolean("sp_key_event_active_app")) {
                Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventActive已经被调用过!");
                return;
            }
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventActive");
            // Activation is reported as a login event with an empty method and success true.
            GameReportHelper.onEventLogin("", true);
            SpCache.getInstance("sp_name_action").putBoolean("sp_key_event_active_app", true);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    @Override
    public void init(boolean checkPermission) {
        if (initialized) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "已经初始化!");
            return;
        }
        // Returns without reporting and leaves initialized false, so init(false) from any event
        // hook can finish setup later.
        if (checkPermission && !hasPhonePermission()) {
            return;
        }
        if (TextUtils.isEmpty(this.config.jrttAppId)) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "今日头条appId为空!");
            reportResult(false, "今日头条appId为空!");
            return;
        }
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "初始化今日头条回传SDK Begin");
            InitConfig initConfig = new InitConfig(
                    this.config.jrttAppId, this.config.channel);
            initConfig.setUriConfig(0);
            // 仅在debug环境下开启app log
            if (Logger.isDebug()) {
                initConfig.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Logger.d("AppLog", ActionManager.TAG, s);
                    }
                });
            }
            initConfig.setAutoStart(true);
            AppLog.init(ActivityStack.getApplication(), initConfig);
            // Runs only if AppLog.init did not throw. It is registered once, because initialized
            // short-circuits every later init call.
            registerActivityCallbacks(ActivityStack.getApplication());
            Logger.d("ToSdk", ActionManager.TAG, TAG, "初始化今日头条回传SDK End");
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[RangersAppLog-Lite-cn-5.3.0.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportResult(true, "");
    }

    /**
     * App start is intentionally a no-op for this channel; nothing is sent to AppLog.
     */
    @Override
    public void onStartApp() {
    }

    @Override
    public void onPurchase() {
        init(false);
        // Purchase is a one-time report: the flag is set only after the report call returns, so a
        // missing-class error allows a retry.
        if (SpCache.getInstance("sp_name_action").getBoolean("sp_key_event_purchase")) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventPurchase已经被调用过!");
            return;
        }
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
            // Every argument is a fixed literal, so nothing from the config or the real purchase
            // is reported.
            GameReportHelper.onEventPurchase("gift", "flower", "008",
                    1, "wechat", "¥", true, 1);
            SpCache.getInstance("sp_name_action").putBoolean("sp_key_event_purchase", true);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    private static void registerActivityCallbacks(Application application) {
        // With a null application, no lifecycle forwarding is installed, and init still marks
        // itself successful.
        if (application == null) {
            return;
        }
        // Only pause and resume are forwarded to AppLog; the other callbacks are left empty.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.d("ToSdk", ActionManager.TAG, "onActivityPaused");
                AppLog.onPause(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.d("ToSdk", ActionManager.TAG, "onActivityResumed");
                AppLog.onResume(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
    }

    @Override
    public void onRegister() {
        // Registration has no once-only flag, so every call sends a register event with method
        // wechat and success true.
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
            GameReportHelper.onEventRegister("wechat", true);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }
}
