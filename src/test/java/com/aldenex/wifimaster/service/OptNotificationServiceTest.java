/*
 * Checks that OptNotificationService counts only active notifications from other, non-system apps
 * and posts that count on the event bus. It also checks that an event with code 264 makes the
 * service clear them. The test object registers itself on the bus to collect the posted counts.
 */
package com.aldenex.wifimaster.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.pm.ApplicationInfo;

import com.aldenex.wifimaster.AppTestSupport;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptNotificationServiceTest {

    /**
     * Holds every count posted with event code 263, in order, so the last entry reflects the
     * latest change.
     */
    private final List<Integer> counts = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent<Integer> event) {
        if (event.getCode() == 263) {
            counts.add(event.getData());
        }
    }

    @Test
    public void countsOtherAppsNotificationsAndClearsThemOnRequest() {
        // Installed with FLAG_SYSTEM so that its notification is one the count must leave out.
        AppTestSupport.install("com.android.phone", null, ApplicationInfo.FLAG_SYSTEM);

        ServiceController<OptNotificationService> controller = Robolectric.buildService(OptNotificationService.class).create();
        OptNotificationService service = controller.get();
        // Called by hand because nothing binds the listener under Robolectric.
        service.onListenerConnected();
        EventBusHelper.register(this);
        Notification notification = new Notification();
        shadowOf(service).addActiveNotification("com.other.chat", 1, notification);
        shadowOf(service).addActiveNotification("com.other.shop", 2, notification);
        // Of the four notifications, the service's own and the system app's are excluded, which
        // gives the expected count of 2.
        shadowOf(service).addActiveNotification(service.getPackageName(), 3, notification);
        shadowOf(service).addActiveNotification("com.android.phone", 4, notification);
        // The recount reads the active notifications set above, so a null notification is enough
        // to trigger it.
        service.onNotificationPosted(null);

        assertEquals(2, OptNotificationService.otherNotificationCount);
        assertEquals(2, (int) counts.get(counts.size() - 1));

        // Posting code 264 asks the service to clear; the following removal callback then recounts
        // to zero.
        EventBusHelper.post(new MessageEvent(264));
        service.onNotificationRemoved(null);
        assertEquals(0, OptNotificationService.otherNotificationCount);

        EventBusHelper.unregister(this);
        controller.destroy();
    }
}
