package com.aldenex.wifimaster.guide.netspeed;

import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.aldenex.wifimaster.guide.speedtest.DefaultSpeedTester;
import com.aldenex.wifimaster.guide.speedtest.SpeedTester;

/**
 * NetSpeedDetector's warm-up: one download from the speed-test server while the bandwidth sampler
 * runs, so the connection class has traffic to judge.
 */
public class NetSpeedTester {

    public static void start() {
        DeviceBandwidthSampler.getInstance().startSampling();
        new DefaultSpeedTester().startDownload(new SpeedTester.SpeedListener() {
            @Override
            public void onSpeed(long speed) {
                DeviceBandwidthSampler.getInstance().stopSampling();
            }

            @Override
            public void onError(String error) {
                DeviceBandwidthSampler.getInstance().stopSampling();
            }
        });
    }
}
