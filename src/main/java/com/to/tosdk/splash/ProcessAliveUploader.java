/*
 * Periodically reports how many minutes have passed since the SDK was first initialized, both to
 * the SDK report API and to an analytics tracker. It runs only in the main process and only within
 * the first 120 minutes. start checks the process, the interval and the elapsed time, replaces any
 * running scheduler with a new one-thread scheduler, and sends a report at once and then every
 * interval. Each run checks the elapsed time again and shuts the scheduler down once the limit is
 * passed.
 */
package com.to.tosdk.splash;

import sdk.core.ActivityStack;
import app.reward.store.SdkSession;

import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessAliveUploader {
    private final static String TAG = "ProcessAliveUploader";

    /**
     * 120 minutes in milliseconds, which is 7,200,000 and fits in an int.
     */
    private static final int MAX_ALIVE_MILLIS = 120 * 60 * 1000;

    //默认间隔时间
    private static final int DEFAULT_INTERVAL_MINUTES = 3;

    private ProcessAliveUploader(){}

    public static ProcessAliveUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ProcessAliveUploader INSTANCE = new ProcessAliveUploader();
    }

    private ScheduledExecutorService scheduler;

    public void start(int intervalMinutes) {

        if (!MachineUtils.isMainProcess(ActivityStack.getApplication())) {
            //仅在主进程中执行
            return;
        }

        Logger.d(TAG, "checkToStart", intervalMinutes);
        // A negative interval turns reporting off, while zero falls back to the default of 3
        // minutes below.
        if (intervalMinutes < 0) {
            return;
        }

        //超过 120 分钟不再上报
        long aliveMillis = System.currentTimeMillis() - SdkSession.getFirstInitTime();
        if (aliveMillis > MAX_ALIVE_MILLIS) {
            Logger.d(TAG, "超过指定时间不上报");
            return;
        }

        if (intervalMinutes == 0) {
            //设置一个默认值
            intervalMinutes = DEFAULT_INTERVAL_MINUTES;
        }

        // Any previous scheduler is shut down first, so repeated start calls leave a single
        // schedule running.
        stopScheduler();

        scheduler = Executors.newScheduledThreadPool(1);
        // An initial delay of 0 sends the first report at once; with an interval of 3, the runs
        // follow at 0, 3, 6 minutes and so on after start.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                long initTime = SdkSession.getFirstInitTime();
                long aliveMillis = System.currentTimeMillis() - initTime;
                if (aliveMillis > MAX_ALIVE_MILLIS) {
                    //停止上报
                    stopScheduler();
                } else {

                    // Whole minutes, rounded down; for example, 125,000 ms elapsed gives 2.
                    long minutes = aliveMillis / (1000 * 60);
                    upload(minutes);

                }


            }
        }, 0, intervalMinutes, TimeUnit.MINUTES);

        Logger.d(TAG, "scheduleAtFixedRate", intervalMinutes);
    }

    private void stopScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            Logger.d(TAG, "shutdown");
            scheduler.shutdown();
            // Set to null so that a later start creates a fresh executor; shutdown stops further
            // runs without cutting off the one in progress.
            scheduler = null;
        }
    }

    private void upload(long minutes) {
        Logger.d(TAG, "upload", minutes);

        ReportParams reportParams = new ReportParams.Builder()
                .setEventId("9000000096")
                .setParam1(String.valueOf(minutes))
                .build();
        SdkApiClient.doDotAction("", reportParams, null);

        JSONObject jsonObject = new JSONObject();
        // put only throws for a null key, so the catch is not expected to run, and the event is
        // tracked in either case.
        try {
            jsonObject.put("process_time", minutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("AppInstallProcess", jsonObject);
    }


}
