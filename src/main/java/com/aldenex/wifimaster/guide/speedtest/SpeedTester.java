package com.aldenex.wifimaster.guide.speedtest;

/**
 * One network speed test at a time: delay, download or upload. Each start reports once to its
 * listener on the main thread; cancel drops the test that is running.
 */
public interface SpeedTester {

    /**
     * Reports the round trip to the speed-test server in milliseconds.
     */
    void startPing(SpeedListener listener);

    /**
     * Reports the download rate in bytes per second.
     */
    void startDownload(SpeedListener listener);

    /**
     * Reports the upload rate in bytes per second.
     */
    void startUpload(SpeedListener listener);

    void cancel();

    interface SpeedListener {
        void onSpeed(long speed);

        void onError(String error);
    }
}
