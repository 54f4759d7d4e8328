/*
 * Drives the app's resident notification. It reports when the notification is visible and handles
 * taps on its entries through a broadcast receiver. It also keeps a per-user red-dot state in
 * shared preferences, holding one entry code. The receiver opens the page for the tapped entry and
 * collapses the status-bar shade. When the tap's code matches the stored state, it advances the
 * state and asks ForegroundNotificationManager to redraw the notification. The state is kept as
 * one "userId,state" string: the load and owner checks read it, and only saveNotificationRedDot
 * writes it.
 */
package com.aldenex.wifimaster.service;

import umeng.UmengEventBuilder;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.PreferenceUtils;
import com.lib.common.utils.UserHelper;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.WifiAntiRubNetActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;

import confused.CA;
import confused.Acc;
import confused.WOA;

import java.lang.reflect.Method;

public class NotificationHelper {
    /**
     * Splits the stored red-dot string into its user id and state parts, and the same character
     * joins them when saving.
     */
    private static final String separator = ",";


    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one. The check runs 500 ms later, and both reports are skipped if the app's
     * notifications are disabled at that moment.
     */
    protected static void reportResidentNotificationShow() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()) {
                    UmengEventBuilder.of("resident_notification_show").send();
                    PageEventTracker.trackPageExposure(AppSaPage.NOTIFICATION);
                }
            }
        }, 500);

    }

    // Moves the red dot on to the next notification entry: 1 -> 2 -> 5 -> 11 -> 12 -> -1, anything else back to 1
    public static void updateNotificationRedDot() {
        int state = loadNotificationRedDot();
        switch (state) {
            case -1:
                state = 1;
                break;
            case 1:
                state = 2;
                break;
            case 2:
                state = 5;
                break;
            case 5:
                state = 11;
                break;
            case 11:
                state = 12;
                break;
            case 12:
                state = -1;
                break;
            default:
                state = 1;
                break;
        }
        // Only the user who owns the stored value keeps the computed step; for any other user id
        // the state restarts at 1. Example: stored "u1,5" read by user u1 saves "u1,11", while
        // user u2 saves "u2,1".
        if (isNotificationRedDotOwner()) {
            saveNotificationRedDot(state);
        } else {
            saveNotificationRedDot(1);
        }
    }

    public static int loadNotificationRedDot() {
        // An absent value reads as the empty string, which splits into a single element, so the
        // first read stores and returns 1. The stored owner is not checked here;
        // isNotificationRedDotOwner does that.
        String data = PreferenceUtils.getPreferences("cleaner_cache").getString("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] strings = data.split(separator);
        if (strings.length < 2) {
            saveNotificationRedDot(1);
            return 1;
        }
        int state = 1;
        // A state that is not a number falls back to 1 without being rewritten, so every later
        // load repeats the same fallback.
        try {
            state = Integer.valueOf(strings[1]);
        } catch (NumberFormatException e) {
        }
        return state;
    }

    private static boolean isNotificationRedDotOwner() {
        String data = PreferenceUtils.getPreferences("cleaner_cache").getString("SP_KEY_NOTIFICATION_RED_DOT", "");
        String[] strings = data.split(separator);
        return strings.length >= 2 && strings[0].equals(UserHelper.getUserId());
    }

    private static void saveNotificationRedDot(int state) {
        PreferenceUtils.getPreferences("cleaner_cache").putString("SP_KEY_NOTIFICATION_RED_DOT", UserHelper.getUserId() + separator + state);
    }

    /**
     * Prefixing the package name keeps this action specific to the app. It is built when the class
     * is first loaded, so BaseApplication.getInstance() must already return the application by
     * then.
     */
    protected static final String mainNotificationAction
            = BaseApplication.getInstance().getPackageName() + "_MAIN_NOTIFICATION_ACTION";

    public static void registerNotificationReceiver(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(mainNotificationAction);
        // Each call registers a new receiver, so calling this twice handles every click twice.
        // From Android 13 an app's own broadcasts are received unexported (required from 14).
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(new NotificationClickReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new NotificationClickReceiver(), filter);
        }
    }

    static class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pageName = null;
            int from = SplashFrom.getFrom(intent);
            // Codes of the entries on the resident notification
            switch (from) {
                case 1:
                case 3:
                    // Codes 1 and 3 both open MainActivity and pass the code on.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the receiver is registered on the
                    // application, so its context is not an Activity.
                    Intent newIntent = new Intent();
                    newIntent.setClass(context, MainActivity.class);
                    SplashFrom.putFrom(newIntent, from);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(newIntent);
                    pageName = context.getString(R.string.notification_main_clean);
                    break;
                case 5:
                    CA.start(context, 5);
                    pageName = context.getString(R.string.notification_cool_down);
                    break;
                case 2:
                    Acc.start(context, 2);
                    pageName = context.getString(R.string.notification_speedup);
                    break;
                case 12:
                    WifiAntiRubNetActivity.start(context, 12);
                    pageName = context.getString(R.string.notification_anti_rub);
                    break;
                case 10:
                    WOA.start(context, 10);
                    pageName = context.getString(R.string.notification_net_opt);
                    break;
                case 11:
                    WifiSpeedTestActivity.start(context, 11);
                    pageName = context.getString(R.string.notification_speed_test);
                    break;
                // An unknown code opens nothing and leaves pageName null. The shade still
                // collapses, the red-dot check still runs and the click_detail event is still
                // sent; only the element-click report is skipped.
                default:
                    break;
            }
            collapseStatusBar(context);

            // A tap by a user who does not own the stored value resets the state to 1 and redraws
            // the notification. For the owner, only a tap whose code equals the current state
            // advances it; for example, state 2 and a tap with from 2 saves 5. Codes 3 and 10 are
            // not in the 1, 2, 5, 11, 12 sequence, so taps on them never advance it.
            if (!isNotificationRedDotOwner()) {
                saveNotificationRedDot(1);
                ForegroundNotificationManager.showForegroundNotification();
            } else {
                if (from == loadNotificationRedDot()) {
                    updateNotificationRedDot();
                    ForegroundNotificationManager.showForegroundNotification();
                }
            }
            UmengEventBuilder.of("resident_notification_click_detail").addParam("from", String.valueOf(from)).send();
            if (!TextUtils.isEmpty(pageName)) {
                PageEventTracker.trackElementClick(AppSaPage.NOTIFICATION, pageName);
            }
        }

    }

    public static void collapseStatusBar(Context context) {
        try {
            // The status-bar service and its collapse methods are looked up by name through
            // reflection: collapse up to API 16 and collapsePanels after that. Any failure,
            // including a null service, is caught and only logged, leaving the shade as it was.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
