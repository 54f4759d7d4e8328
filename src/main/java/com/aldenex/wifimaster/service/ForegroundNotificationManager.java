/*
 * Builds and posts the app's one status-bar notification, under a single fixed id, in one of two
 * forms. One form is a row of five shortcut buttons that each fire a broadcast; the other is a
 * Wi-Fi status card that opens the main activity. Both forms use NotificationCompat on the same
 * channel. Each build call also creates that channel on Android O and later and reports a
 * resident-notification show through NotificationHelper. Show, update and the Wi-Fi variant all
 * post under NOTIFICATION_ID, so the last one posted replaces the other, and cancel removes
 * whichever is showing.
 */
package com.aldenex.wifimaster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.lib.common.base.BaseApplication;
import com.to.wifimanager.State;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.ve.ay.MainActivity;

public class ForegroundNotificationManager {

    /**
     * Shared by both notification forms, so posting either one replaces the other.
     */
    public static final int NOTIFICATION_ID = 13691;
    /**
     * Used by both builders and by the channel that createNotificationChannel2 registers.
     */
    private static final String FOREGROUND_FUNCTION_CHANNEL_ID = "foreground_function";

    /**
     * Building runs before notify, so the channel already exists on Android O and later when the
     * notification is posted.
     */
    public static void showForegroundNotification() {
        Notification notification = buildForegroundNotification();
        NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, notification);
    }

    // region notification build
    private static RemoteViews buildShortcutView() {
        Context context = BaseApplication.getInstance();
        // Code of the shortcut to highlight; for example, 2 highlights only speed-up, and a value
        // matching none of 1, 2, 12, 11 or 5 leaves all five plain.
        int from = NotificationHelper.loadNotificationRedDot();

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_foreground);
        // All five intents share one action and differ only in the from extra, so the
        // PendingIntents further down are told apart by request code alone.
        Intent mainClean = new Intent(NotificationHelper.mainNotificationAction);
        SplashFrom.putFrom(mainClean, 1);
        boolean showDotMainClean = from == 1;
        // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift when the
        // highlight moves.
        remoteViews.setViewVisibility(R.id.iv_dot_main_clean, showDotMainClean ? View.VISIBLE : View.INVISIBLE);
        // Opaque red text for the highlighted shortcut, opaque black otherwise.
        remoteViews.setTextColor(R.id.tv_main_clean, showDotMainClean ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_main_clean, showDotMainClean ? R.drawable.ic_shortcut_wifi_hl : R.drawable.ic_shortcut_wifi);

        Intent speedUp = new Intent(NotificationHelper.mainNotificationAction);
        SplashFrom.putFrom(speedUp, 2);
        boolean showDotSpeedUp = from == 2;
        remoteViews.setViewVisibility(R.id.iv_dot_speedup, showDotSpeedUp ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_speedup, showDotSpeedUp ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_speedup, showDotSpeedUp ? R.drawable.ic_shortcut_speedup_hl : R.drawable.ic_shortcut_speedup);

        Intent antiRub = new Intent(NotificationHelper.mainNotificationAction);
        SplashFrom.putFrom(antiRub, 12);
        boolean showDotAntiRub = from == 12;
        remoteViews.setViewVisibility(R.id.iv_dot_anti_rub, showDotAntiRub ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_anti_rub, showDotAntiRub ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_anti_rub, showDotAntiRub ? R.drawable.ic_shortcut_fangcengwang_hl : R.drawable.ic_shortcut_fangcengwang);

        Intent speedTest = new Intent(NotificationHelper.mainNotificationAction);
        SplashFrom.putFrom(speedTest, 11);
        boolean showDotSpeedTest = from == 11;
        remoteViews.setViewVisibility(R.id.iv_dot_speed_test, showDotSpeedTest ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_speed_test, showDotSpeedTest ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_speed_test, showDotSpeedTest ? R.drawable.ic_shortcut_wifispeed_hl : R.drawable.ic_shortcut_wifispeed);

        Intent coolDown = new Intent(NotificationHelper.mainNotificationAction);
        SplashFrom.putFrom(coolDown, 5);
        boolean showDotCoolDown = from == 5;
        remoteViews.setViewVisibility(R.id.iv_dot_cool_down, showDotCoolDown ? View.VISIBLE : View.INVISIBLE);
        remoteViews.setTextColor(R.id.tv_cool_down, showDotCoolDown ? 0xFFFF1313 : 0xFF000000);
        remoteViews.setImageViewResource(R.id.iv_cool_down, showDotCoolDown ? R.drawable.ic_shortcut_thermometer_hl : R.drawable.ic_shortcut_thermometer);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code on each rebuild; FLAG_IMMUTABLE states mutability explicitly, which Android
        // 12 and later targets require.
        int pendingModel = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Request codes are separate from the from codes: anti-rub carries from 12 under code 3,
        // and speed test carries from 11 under code 10. Giving two shortcuts the same code would
        // merge them into one PendingIntent holding the last extras.
        remoteViews.setOnClickPendingIntent(R.id.ll_main_clean, PendingIntent.getBroadcast(context, 1, mainClean, pendingModel));
        remoteViews.setOnClickPendingIntent(R.id.ll_speedup, PendingIntent.getBroadcast(context, 2, speedUp, pendingModel));
        remoteViews.setOnClickPendingIntent(R.id.ll_anti_rub, PendingIntent.getBroadcast(context, 3, antiRub, pendingModel));
        remoteViews.setOnClickPendingIntent(R.id.ll_speed_test, PendingIntent.getBroadcast(context, 10, speedTest, pendingModel));
        remoteViews.setOnClickPendingIntent(R.id.ll_cool_down, PendingIntent.getBroadcast(context, 5, coolDown, pendingModel));

        return remoteViews;
    }
    // endregion

    // region update
    public static void updateForegroundNotification() {
        // Same steps as showForegroundNotification: rebuild the shortcut form and repost it under
        // the shared id.
        NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, buildForegroundNotification());
    }
    // endregion

    // region cancel
    public static void cancelForegroundNotification() {
        NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes whichever form is currently posted, since both use this id.
        nm.cancel(NOTIFICATION_ID);
    }
    // endregion

    private static final String CHANNEL_DESCRIPTION = "function_service";
    private static final String CHANNEL_NAME = "foreground_service";

    /**
     * Channels exist only on Android O and later. Calling this again with the same id does not
     * reset the sound of a channel that already exists.
     */
    private static void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // IMPORTANCE_DEFAULT with a null channel sound means the channel, not the builder's
            // setSound, keeps the notification silent on O and later.
            NotificationChannel channel = new NotificationChannel(FOREGROUND_FUNCTION_CHANNEL_ID, CHANNEL_NAME, importance);

            channel.setDescription(CHANNEL_DESCRIPTION);

            // silent channel
            channel.setSound(null, null);

            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Not ongoing, so the user can swipe this form away, unlike the Wi-Fi form. VISIBILITY_SECRET
     * hides it on the lock screen.
     */
    public static Notification buildForegroundNotification() {
        Notification notification = new NotificationCompat.Builder(BaseApplication.getInstance(), FOREGROUND_FUNCTION_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildShortcutView())
                .setOngoing(false)
                .setSound(null)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .build();
        // The channel is created after build() but before returning, so any caller that posts the
        // result finds the channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }

        // Runs on every build, so each update is reported as a show too.
        NotificationHelper.reportResidentNotificationShow();
        return notification;
    }

    /**
     * Same builder settings as the shortcut form except setOngoing(true), which keeps this form
     * from being swiped away.
     */
    public static Notification buildWifiNotification(State state, WifiItem connectItem) {
        Notification notification = new NotificationCompat.Builder(BaseApplication.getInstance(), FOREGROUND_FUNCTION_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildWifiNotificationView(state, connectItem))
                .setOngoing(true)
                .setSound(null)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }

        NotificationHelper.reportResidentNotificationShow();
        return notification;
    }

    /**
     * Picks icon, title, subtitle, button text and from code by state. ENABLED with an item gives
     * title_1, the network name and from 10. ENABLED with a null item gives the fail icon, an HTML
     * title and from 1. DISABLED gives the off icon and from 1. Any other state keeps the defaults
     * below: the app name twice, the speed-up label, the on icon and from 1.
     */
    public static RemoteViews buildWifiNotificationView(State state, WifiItem connectItem) {
        Class<? extends AppCompatActivity> mainActivity = getMainActivityClass();

        Context context = BaseApplication.getInstance();
        RemoteViews remote_view = new RemoteViews(context.getPackageName(), R.layout.layout_wifi_notification);

        int iconId = R.drawable.ic_push_wifi_on;
        // Explicit intent to the activity class, launched directly rather than through a
        // broadcast.
        Intent intent = new Intent(context, mainActivity);

        CharSequence title = context.getString(R.string.app_name);
        CharSequence content = context.getString(R.string.app_name);
        CharSequence btn = context.getString(R.string.wifi_speedup_now);
        int from = 1;
        if (state == State.ENABLED) {
            if (connectItem != null) {
                iconId = R.drawable.ic_push_wifi_on;
                title = context.getString(R.string.wifi_notify_title_1);
                content = connectItem.name();
                btn = context.getString(R.string.wifi_speedup_now);

                from = 10;
            } else { // 无网络
                iconId = R.drawable.ic_push_wifi_fail;
                // The title is parsed from HTML so that markup in the string resource shows as
                // styling.
                title = Html.fromHtml(context.getString(R.string.wifi_notify_title_3));
                content = context.getString(R.string.wifi_notify_subtitle_3);
                // getText keeps styled spans from the resource, which getString would drop.
                btn = context.getText(R.string.wifi_connect_now);
                from = 1;
            }
        } else if (state == State.DISABLED) {
            iconId = R.drawable.ic_push_wifi_off;
            title = context.getString(R.string.wifi_notify_title_2);
            content = context.getString(R.string.wifi_notify_subtitle_2);
            btn = context.getString(R.string.wifi_open_now);
            from = 1;
        }
        SplashFrom.putFrom(intent, from);
        intent.putExtra("intent_key_disable_paper", true);
        // The whole root is clickable. With request code 10 and FLAG_UPDATE_CURRENT, each rebuild
        // overwrites the from extra, so a tap uses the latest state. This does not collide with
        // the broadcast that uses code 10, because activity and broadcast PendingIntents are kept
        // apart.
        remote_view.setOnClickPendingIntent(R.id.lay_root, PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        remote_view.setImageViewResource(R.id.iv_status, iconId);
        remote_view.setTextViewText(R.id.tv_title, title);
        remote_view.setTextViewText(R.id.tv_subtitle, content);
        remote_view.setTextViewText(R.id.btn_operate, btn);

        return remote_view;
    }

    /**
     * Always returns MainActivity.class.
     */
    private static Class<? extends AppCompatActivity> getMainActivityClass() {
        Class<? extends AppCompatActivity> mainActivity;
        mainActivity = MainActivity.class;
        return mainActivity;
    }

    /**
     * Posts under the shared id, replacing the shortcut form if it is showing.
     */
    public static void showWifiNotification(State state, WifiItem connectItem) {
        NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, buildWifiNotification(state, connectItem));
    }
}
