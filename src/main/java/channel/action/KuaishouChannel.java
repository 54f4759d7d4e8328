/*
 * Sends attribution events through TurboAgent. With checkPermission true, init waits for
 * READ_PHONE_STATE. The activate, purchase and register hooks call init(false) first, so the
 * library is set up on first use even without that permission. onStartApp reports a next-day stay
 * only when today's calendar date is the day after the stored first-init time, and it persists a
 * flag so the stay is sent once. NoClassDefFoundError is caught around each library call, so a
 * missing library only logs the error.
 */
package channel.action;

import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.to.base.common.SpCache;
import com.to.base.common.Logger;
import sdk.core.ActivityStack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 快手回传
 */
public final class KuaishouChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_KSHOU";

    public KuaishouChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        // init(false) bypasses the permission gate and returns at once if already initialized.
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventActive");
            // Called even if init failed on empty config; a missing class is caught below.
            TurboAgent.onAppActive();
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
        // Returns without calling reportResult, so a permission-gated attempt leaves no report and
        // initialized stays false for a later retry.
        if (checkPermission && !hasPhonePermission()) {
            return;
        }
        // An empty appId or appName reports failure and leaves initialized false.
        if (TextUtils.isEmpty(this.config.kshouAppId)
                || TextUtils.isEmpty(this.config.kshouAppName)) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "快手appId或appName为空!");
            reportResult(false, "快手appId或appName为空!");
            return;
        }
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "初始化快手回传SDK Begin");
            // The app channel comes from config.channel, and library debug output is enabled
            // regardless of build type.
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(ActivityStack.getApplication())
                    .setAppId(this.config.kshouAppId)
                    .setAppName(this.config.kshouAppName)
                    .setAppChannel(this.config.channel)
                    .setEnableDebug(true)
                    .build());
            Logger.d("ToSdk", ActionManager.TAG, TAG, "初始化快手回传SDK End");
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[monitorsdk-xxx.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onStartApp() {
        try {
            String eventName = "onEventStartApp";
            Logger.d("ToSdk", ActionManager.TAG, TAG, eventName);
            // Reads the stored first-init time in milliseconds; the next-day date is derived from
            // it below.
            long cacheTime = SpCache.getInstance("sp_name_sdk").getLong(
                    "sp_key_first_init_time"
            );
            // 首次初始化日期的下一天(按日历计算,跨月跨年也正确)
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(cacheTime);
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            // Both dates become yyyyMMdd integers in the device time zone, so time of day is
            // ignored. A first init late one evening and an app start early the next morning
            // match. A first init on a month's last day gives the first of the following month.
            int nextDate = toDateInt(nextDay.getTimeInMillis());
            int currentDate = toDateInt(System.currentTimeMillis());
            boolean action = SpCache.getInstance("sp_name_action")
                    .getBoolean("sp_key_next_day_stay");
            // Any other day, whether the first-init day itself or two or more days later, skips
            // the report, so the stay can never be sent after that second day.
            if (currentDate != nextDate) {
                return;
            }
            // The flag is persisted under sp_name_action, which keeps the stay event one-time
            // across restarts.
            if (action) {
                return;
            }
            // Unlike the other hooks, this one does not call init. If the library is not set up
            // yet, the event is skipped and the flag stays false, so a later start on the same day
            // can still send it.
            if (initialized) {
                Logger.d("ToSdk", ActionManager.TAG, TAG, "onNextDayStay");
                TurboAgent.onNextDayStay();
                SpCache.getInstance("sp_name_action").putBoolean("sp_key_next_day_stay", true);
            }
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    @Override
    public void onPurchase() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
            // A purchase is reported to TurboAgent as a reward-video watch event.
            TurboAgent.onGameWatchRewardVideo();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    @Override
    public void onRegister() {
        init(false);
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
            TurboAgent.onRegister();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    /**
     * A fresh formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
     * Locale.ENGLISH keeps ASCII digits so parseInt succeeds. The eight-digit result puts the year
     * first, so a later day always gives a larger number.
     */
    private static int toDateInt(long millis) {
        final String pattern = "yyyyMMdd";
        return Integer.parseInt(
                new SimpleDateFormat(
                        pattern,
                        Locale.ENGLISH
                ).format(new Date(millis))
        );
    }
}
