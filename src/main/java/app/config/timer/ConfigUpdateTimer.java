/*
 * Singleton that, after start() is called, refreshes ad configuration on a background thread every
 * 28800 seconds by asking AdConfigManager to request config with no callback and then fetch it
 * from the server. Each start() call builds its own single-thread scheduler and its own schedule,
 * so two calls give two independent refresh loops.
 */
package app.config.timer;

import ads.config.AdConfigManager;

import com.to.base.common.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigUpdateTimer {

    /**
     * 8 * 60 * 60 = 28800 seconds, used as both the initial delay and the period.
     */
    private static final long UPDATE_INTERVAL_SECONDS = 8 * 60 * 60; // 8 小时，单位为秒
    private static final String TAG = "ConfigUpdateTimer";

    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * the JVM's class-initialization rules make creation thread-safe.
     */
    public static ConfigUpdateTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The initial delay equals the period, so the first refresh runs eight hours after start, not
     * immediately.
     */
    public void start() {
        // 创建一个 ScheduledExecutorService 实例
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

        // 安排定时任务，每 8 小时执行一次
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "scheduleAtFixedRate", "run");
                AdConfigManager.requestConfigWithCallback(null);
                AdConfigManager.fetchConfigFromServer();
            }
        }, UPDATE_INTERVAL_SECONDS, UPDATE_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    private ConfigUpdateTimer() {
    }

    private static class InstanceHolder {
        private static final ConfigUpdateTimer INSTANCE = new ConfigUpdateTimer();
    }
}
