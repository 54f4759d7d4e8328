/*
 * Lazily created singleton that, once started, runs recurring background work on a single named
 * scheduler thread. Its run method sends an analytics event and a tracking event, then calls
 * onHeartbeat. It runs immediately and then every hour, beside an empty task scheduled every five
 * minutes.
 */
package com.aldenex.wifimaster.support;

import umeng.UmengEventBuilder;

import com.lib.common.concurrent.NamedThreadFactoryBuilder;
import com.lib.sensors.SensorsTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatService implements Runnable {

    private ScheduledExecutorService scheduler;
    private Runnable                 idleTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The holder class is loaded and the instance built on the first call, and class
     * initialization makes this thread-safe.
     */
    public static HeartbeatService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final HeartbeatService
                INSTANCE = new HeartbeatService();
    }

    private HeartbeatService() {
    }

    private void onHeartbeat() {

    }

    /**
     * Being synchronized and checking for an existing scheduler makes repeated calls start the
     * schedules only once. Nothing here clears scheduler, so it cannot be restarted.
     */
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }

        // With one thread, the hourly and five-minute tasks never run concurrently.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(
                1, new NamedThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d").build());
        this.scheduler = executor;
        // Passing this makes run() execute at start and then hourly. If run throws, later runs of
        // this schedule are suppressed.
        this.scheduler.scheduleAtFixedRate(this, 0, 1, TimeUnit.HOURS);
        // Runs the empty idleTask immediately and then every five minutes.
        this.scheduler.scheduleAtFixedRate(idleTask, 0, 5, TimeUnit.MINUTES);
    }

    @Override
    public void run() {
        // Report that the background process is active
        UmengEventBuilder.of("active_background_process").send();
        // 保活数据收集
        SensorsTracker.getInstance()
                .trackEvent("protectProcess", null);
        // Heartbeat
        onHeartbeat();
    }
}
