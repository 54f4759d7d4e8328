/*
 * Singleton that tracks network bandwidth quality through the connection-class library. A listener
 * registered in the constructor stores each quality change. DownloadImageTask starts sampling,
 * reads a URL to the end, then stops sampling. It downloads again while quality is still UNKNOWN,
 * up to ten retries. warmUp is separate and delegates to NetSpeedTester, and getDownloadKbps reads
 * the manager's current estimate.
 */
package com.aldenex.wifimaster.support;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.guide.netspeed.NetSpeedTester;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetSpeedDetector {

    private static final String TAG = "NetSpeedDetector";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile NetSpeedDetector instance;

    private ConnectionClassManager connectionClassManager;
    private DeviceBandwidthSampler bandwidthSampler;
    private ConnectionStateListener listener;
    /**
     * Retries download this URL, whatever URL the first task was given.
     */
    private String                  testImageUrl = "https://cdn.example//img//sdk_draw//draw_mate_30_pro_part.png";
    /**
     * Never reset, so at most ten retries happen over the singleton's life.
     */
    private int                     retryCount   = 0;
    /**
     * Starts as UNKNOWN and changes only through ConnectionStateListener.
     */
    private ConnectionQuality       connectionQuality;

    /**
     * Runs once, so the listener is registered with the manager only once.
     */
    private NetSpeedDetector() {
        connectionQuality = ConnectionQuality.UNKNOWN;
        connectionClassManager = ConnectionClassManager.getInstance();
        bandwidthSampler = DeviceBandwidthSampler.getInstance();
        listener = new ConnectionStateListener();
        connectionClassManager.register(listener);
    }

    public static NetSpeedDetector getInstance() {
        if (instance == null) {
            synchronized (NetSpeedDetector.class) {
                if (instance == null) {
                    instance = new NetSpeedDetector();
                }
            }
        }
        return instance;
    }
    public void warmUp() {
        NetSpeedTester.start();
    }

    /**
     * Returns the manager's current download estimate in kilobits per second, whether or not a
     * sampling task has run.
     */
    public double getDownloadKbps() {
        return connectionClassManager.getDownloadKBitsPerSecond();
    }

    /**
     * Must be executed with at least one URL, because doInBackground reads urls[0].
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so sampling covers the whole
            // download.
            bandwidthSampler.startSampling();
        }

        /**
         * Reads and discards the body so the sampler can measure the bytes received. An
         * IOException is only logged, and onPostExecute still stops sampling and may retry.
         */
        @Override
        protected Void doInBackground(String... urls) {
            String url = urls[0];
            try {
                URL               imageURL   = new URL(url);
                URLConnection     connection = imageURL.openConnection();
                connection.setUseCaches(false);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // Read in 1 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[1024];
                    // Do nothing -- just leave the data in the buffer
                    while ((input.read(buffer)) != -1) {
                    }
                } finally {
                    // Closed in finally so a read error does not leak the stream.
                    input.close();
                }
                LogUtils.d(TAG, "Download image success.");
            } catch (IOException e) {
                LogUtils.d(TAG, "Error while downloading image.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            bandwidthSampler.stopSampling();
            // For example, if quality never leaves UNKNOWN, the first download plus ten retries
            // gives eleven downloads in total. Each retry starts only after the previous one
            // finishes.
            if (connectionQuality == ConnectionQuality.UNKNOWN && retryCount < 10) {
                retryCount++;
                new DownloadImageTask().execute(testImageUrl);
            }
        }
    }

    private class ConnectionStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            // Overwrites the shared quality field that onPostExecute checks.
            connectionQuality = bandwidthState;
            LogUtils.i(TAG, "mConnectionClass = " + connectionQuality.toString());
        }
    }
}
