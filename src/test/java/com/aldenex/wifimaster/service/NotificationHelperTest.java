/*
 * Checks the resident notification that application startup posts, together with its broadcast
 * shortcuts. Each shortcut is exercised by sending its PendingIntent and reading which activity is
 * started next.
 */
package com.aldenex.wifimaster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * FLAG_NO_CREATE returns only a PendingIntent that already exists for this action and request
     * code, so the test sends the notification's own intent; a code that was never registered
     * gives null and fails on send. Idling the main looper lets the receiver run before the
     * started activity is read.
     */
    private static String clickOn(Application app, int requestCode) throws Exception {
        Intent click = new Intent(app.getPackageName() + "_MAIN_NOTIFICATION_ACTION");
        PendingIntent.getBroadcast(app, requestCode, click, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** WiFiApp shows the resident notification; its shortcuts reach the receiver WiFiApp registered, which opens their screens and moves the red dot on. */
    @Test
    public void shortcutClickOpensItsScreenAndMovesTheRedDot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(ForegroundNotificationManager.NOTIFICATION_ID));
        // The red dot counter reads 1 right after startup.
        assertEquals(1, NotificationHelper.loadNotificationRedDot());

        // Request code 10 opens the speed test and leaves the counter at 1, while code 1 opens
        // MainActivity and moves it to 2.
        assertEquals(WifiSpeedTestActivity.class.getName(), clickOn(app, 10));
        assertEquals(1, NotificationHelper.loadNotificationRedDot());
        assertEquals(MainActivity.class.getName(), clickOn(app, 1));
        assertEquals(2, NotificationHelper.loadNotificationRedDot());
    }
}
