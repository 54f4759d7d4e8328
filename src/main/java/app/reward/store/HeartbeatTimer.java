/*
 * Counts seconds of foreground time on one background thread and reports a heartbeat event each
 * time the count reaches a multiple of intervalSeconds. The singleton registers with ActivityStack
 * when it is built, so the started and stopped callbacks keep inForeground current. start()
 * creates the one-thread executor that calls run() every second. run() only counts while the app
 * is in the foreground, so background time does not move the next report closer.
 */
package app.reward.store;

import android.app.Activity;

import com.to.base.common.Logger;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;

import sdk.core.ActivityStack;
import com.lib.common.concurrent.NamedThreadFactoryBuilder;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//心跳定时器，用于定时上报"心跳"用户行为
public class HeartbeatTimer implements ActivityStack.ActivityLifecycleListener, Runnable {

    /**
     * Used whenever start receives zero or a negative interval.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 30; //默认30秒

    /**
     * The holder class is initialised on the first getInstance call, so INSTANCE is created lazily
     * and exactly once under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final HeartbeatTimer INSTANCE = new HeartbeatTimer();
    }

    //获取单例
    public static HeartbeatTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ScheduledExecutorService executor;

    /**
     * Never reset, so reports fall on foreground seconds 30, 60, 90 and so on with the default
     * interval.
     */
    private long beatCount;

    private int intervalSeconds = DEFAULT_INTERVAL_SECONDS;

    private boolean inForeground;

    private ReportParams request;

    private HeartbeatTimer() {
        // Seeds the flag from the current state, because lifecycle events from before registration
        // never reach this listener.
        inForeground = ActivityStack.getInstance().hasStartedActivities();
        ActivityStack.getInstance().addListener(this);
    }

    /**
     * 启动"心跳"定时器
     *
     * @param interval 单位为秒
     */
    public synchronized void start(int interval) {
        // A repeat call is ignored, including its interval, so the first interval stays in effect.
        if (executor != null) {
            Logger.log("ToSdk", "ExecutorService already started!");
            return;
        }
        intervalSeconds = interval > 0 ? interval : DEFAULT_INTERVAL_SECONDS;
        executor = new ScheduledThreadPoolExecutor(
                1, new NamedThreadFactoryBuilder()
                .setNameFormat("heart_beat-pool-%d")
                .build());
        // The period is fixed at one second starting immediately, and the real interval is applied
        // in run by the modulo check.
        executor.scheduleAtFixedRate(this, 0, 1, TimeUnit.SECONDS);
        Logger.log("ToSdk", "start heart beat, interval = " + interval);
    }

    //上报"心跳"用户行为
    private void sendHeartbeat() {
        // Built once with the intervalSeconds value at the first send and then reused.
        if (request == null) {
            request = new ReportParams.Builder()
                    .setEventId("1000000037")
                    .setParam1(String.valueOf(intervalSeconds))
                    .build();
        }
        SdkApiClient.doDotAction("", request, null);
    }

    /**
     * 前台状态监听
     */
    @Override
    public void onActivityStarted(Activity activity) {
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping one activity keeps the flag true while others are still started.
        inForeground = ActivityStack.getInstance().hasStartedActivities();
    }

    @Override
    public void run() {
        if (!inForeground) {
            return;
        }
        beatCount++;
        // With an interval of 30, beats 30 and 60 send a report and beat 45 does not; start keeps
        // intervalSeconds above zero.
        if (beatCount % intervalSeconds == 0) {
            sendHeartbeat();
            Logger.log("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }
}
