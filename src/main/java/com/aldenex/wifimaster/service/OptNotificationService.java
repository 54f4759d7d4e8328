/*
 * A notification listener that counts active notifications posted by other, non-system apps. It
 * refreshes the count when the service starts and whenever a notification is posted or removed,
 * keeps it in a static field and posts it on the event bus with code 263. It also listens on the
 * bus for code 264 and then clears all notifications, but only while the system has the listener
 * connected. Static helpers check whether listener access is granted and open the settings screen
 * where it is granted.
 */
package com.aldenex.wifimaster.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class OptNotificationService extends NotificationListenerService {
    public static boolean openNotificationListenerSettings(Activity activity) {
        try {
            // The standard listener-settings action is tried first. If no activity handles it, an
            // explicit settings component with a fragment extra is tried instead. Returns true
            // once either activity starts and false if the fallback also throws.
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);

                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The secure setting lists the enabled listener components as one string. A null value
        // means none is enabled; otherwise the result is a plain substring search for this package
        // name.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return (flat != null ? flat.contains(pkgName) : false);
    }

    @Subscribe
    public void cancelAll(MessageEvent message){
        // Other message codes are ignored. Cancelling is also skipped unless onListenerConnected
        // has run with no later disconnect, which the flag records.
        if(message.getCode() == 264){
            if(listenerConnected){
                cancelAllNotifications();
            }
        }
    }

    private boolean listenerConnected;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy stops the bus from delivering code 264
        // to a destroyed service.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        refreshNotificationCount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        refreshNotificationCount();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshNotificationCount();
        return super.onStartCommand(intent, flags, startId);
    }

    // Number of active notifications from other, non-system apps
    public static int otherNotificationCount;
    /**
     * Counts an active notification only if its package is neither this app nor a system app; for
     * example, one own, one system and two from a regular app give 2. A null list yields 0, which
     * is still stored and posted, so subscribers see the drop.
     */
    private void refreshNotificationCount(){
        int count = 0;
        if (getActiveNotifications() != null){
            for (StatusBarNotification activeNotification : getActiveNotifications()) {
                if(!getPackageName().equals(activeNotification.getPackageName())
                        && !isSystemPackage(activeNotification.getPackageName())){
                    count++;
                }
            }
        }
        otherNotificationCount = count;
        MessageEvent refreshNotificationCount = new MessageEvent(263, count);
        EventBusHelper.post(refreshNotificationCount);
    }

    private boolean isSystemPackage(String packageName){
        PackageManager packageManager = getPackageManager();
        try {
            // A package the manager cannot find is not treated as a system app, so its
            // notifications are counted.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            // 判断是否为系统应用
            if ((applicationInfo.flags & applicationInfo.FLAG_SYSTEM) != 0) {
                // 系统应用
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
