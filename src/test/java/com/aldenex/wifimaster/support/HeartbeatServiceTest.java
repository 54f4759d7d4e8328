package com.aldenex.wifimaster.support;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import com.aldenex.wifimaster.AppTestSupport;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Delayed;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {

    private static StandInServer server;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    @After
    public void tearDown() {
        AppTestSupport.freshProcess();
    }

    /**
     * On a fresh install the heartbeat starts once the user agrees: its first report reaches Umeng, started on consent.
     * The scheduler's clock can't be moved, so its longest task is taken and run as the scheduler's thread would run
     * it: that report reaches Umeng and Sensors, and the task is due again one hour after its last due time.
     */
    @Test
    public void heartbeatReportsAfterConsentAndThenEveryHour() throws Exception {
        AppTestSupport.startedApp(server);
        AppTestSupport.waitFor(() -> reports() == 1);
        List<String> tracked = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override public void trackEvent(JSONObject event) { tracked.add(event.optString("event")); }
            @Override public void login() { }
            @Override public void logout() { }
            @Override public void identify() { }
            @Override public void resetAnonymousId() { }
        });
        Field field = HeartbeatService.class.getDeclaredField("scheduler");
        field.setAccessible(true);
        ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) field.get(HeartbeatService.getInstance());
        RunnableScheduledFuture<?> hourly = (RunnableScheduledFuture<?>) Collections.max(scheduler.getQueue(),
                Comparator.comparingLong(task -> ((Delayed) task).getDelay(MILLISECONDS)));
        long due = hourly.getDelay(MILLISECONDS);

        scheduler.remove(hourly);
        hourly.run();
        assertEquals(due + TimeUnit.HOURS.toMillis(1), hourly.getDelay(MILLISECONDS), 2000);
        assertEquals(2, reports());
        AppTestSupport.waitFor(() -> tracked.contains("protectProcess"));
    }

    private static long reports() {
        return ShadowLog.getLogsForTag("MobclickAgent").stream().filter(log -> log.msg.equals("onEvent active_background_process")).count();
    }
}
