/*
 * Opens notification management without listener access and checks that the open button sends the
 * user to the notification-listener settings. It then grants access by writing the
 * enabled_notification_listeners secure setting and pauses and resumes the activity, as a return
 * from settings would. The clean fragment must show the count set on the service. Its clean button
 * must lead, after three seconds of virtual time, to the all-cleared result with the clean
 * container no longer visible.
 */
package com.aldenex.wifimaster.ve.ay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.notification.NotificationCleanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationManageActivityTest {

    @Test
    public void withoutAccessTheGuideOpensTheSettingsAndAfterItTheCleanPageLeadsToTheResult() {
        ActivityController<NotificationManageActivity> controller = Robolectric.buildActivity(NotificationManageActivity.class).setup();
        NotificationManageActivity activity = controller.get();
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back from the settings with access granted: the guide hands over to the clean page.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/" + OptNotificationService.class.getName());
        // A static count that the clean page shows. It is set before the resume so that the
        // fragment reads 3.
        OptNotificationService.otherNotificationCount = 3;
        // Pausing and resuming stands for the return from settings, so the activity looks at
        // access again.
        controller.pause().resume();
        idle(Duration.ZERO);
        NotificationCleanFragment clean = (NotificationCleanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_clean);
        assertNotNull(clean);
        assertEquals("发现 3 条通知", ((TextView) clean.getView().findViewById(R.id.tv_count)).getText().toString());

        clean.getView().findViewById(R.id.tv_clean).performClick();
        // Three seconds of virtual time lets the clean run and the result fragment appear.
        idle(Duration.ofSeconds(3));
        CommonCleanResultFragment result = (CommonCleanResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
        assertEquals("已清理全部通知", ((TextView) result.getView().findViewById(R.id.tv_title)).getText().toString());
        // Anything other than VISIBLE counts, so GONE and INVISIBLE both pass.
        assertTrue(activity.findViewById(R.id.fl_clean).getVisibility() != View.VISIBLE);
    }

    /**
     * With Duration.ZERO, idleFor runs only the tasks that are already due.
     */
    private static void idle(Duration duration) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }
}
