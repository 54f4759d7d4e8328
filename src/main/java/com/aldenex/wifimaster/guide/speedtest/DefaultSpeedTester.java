package com.aldenex.wifimaster.guide.speedtest;

import android.os.Handler;
import android.os.Looper;

import com.to.base.network2.SdkApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import ads.config.AdConfigManager;

/**
 * Measures with real transfers against the speed-test server: the server that the to.server.url
 * setting points the API at (its speedtest/download and speedtest/upload), else the download URL
 * the ad config gives, with the upload going to "upload" beside it. Each test runs on its own
 * thread and reports on the main thread; a cancelled or superseded test reports nothing.
 */
public class DefaultSpeedTester implements SpeedTester {

    private static final int DOWNLOAD_BYTES = 8 << 20;
    private static final int UPLOAD_BYTES = 2 << 20;
    private static final int TIMEOUT_MILLIS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Raised by every start and by cancel; a test whose number is no longer current stops and stays silent. */
    private volatile int generation;

    private interface Measure {
        long run(int gen) throws Exception;
    }

    static String downloadUrl() {
        String server = SdkApiClient.localServerOr(null);
        return server != null ? server + "speedtest/download?size=" + DOWNLOAD_BYTES : AdConfigManager.getDownloadSpeedTestUrl();
    }

    @Override
    public void startPing(SpeedListener listener) {
        start(listener, gen -> {
            URL url = new URL(downloadUrl());
            long begin = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(url.getHost(), url.getPort() != -1 ? url.getPort() : url.getDefaultPort()), TIMEOUT_MILLIS);
            }
            // Rounded up, so a round trip under a millisecond reads 1 ms.
            return (System.nanoTime() - begin + 999999) / 1000000;
        });
    }

    @Override
    public void startDownload(SpeedListener listener) {
        start(listener, gen -> {
            HttpURLConnection connection = open(new URL(downloadUrl()));
            long begin = System.nanoTime();
            long bytes = 0;
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                // Stops at the end of the file, on cancel, or after the time limit on a slow line.
                while (gen == generation && System.nanoTime() - begin < TIMEOUT_MILLIS * 1000000L
                        && (read = in.read(buffer)) != -1) {
                    bytes += read;
                }
            } finally {
                connection.disconnect();
            }
            return rate(bytes, System.nanoTime() - begin);
        });
    }

    @Override
    public void startUpload(SpeedListener listener) {
        start(listener, gen -> {
            HttpURLConnection connection = open(new URL(new URL(downloadUrl()), "upload"));
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
            long begin = System.nanoTime();
            try {
                try (OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[16 * 1024];
                    for (int left = UPLOAD_BYTES; left > 0 && gen == generation; left -= buffer.length) {
                        out.write(buffer, 0, Math.min(left, buffer.length));
                    }
                }
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("upload answered " + connection.getResponseCode());
                }
                return rate(UPLOAD_BYTES, System.nanoTime() - begin);
            } finally {
                connection.disconnect();
            }
        });
    }

    @Override
    public void cancel() {
        generation++;
    }

    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    private static long rate(long bytes, long nanos) {
        return bytes * 1000000000L / Math.max(1, nanos);
    }

    private void start(final SpeedListener listener, final Measure measure) {
        final int gen = ++generation;
        new Thread(() -> {
            try {
                final long value = measure.run(gen);
                post(gen, () -> listener.onSpeed(value));
            } catch (Exception e) {
                post(gen, () -> listener.onError(String.valueOf(e)));
            }
        }, "speed-test").start();
    }

    private void post(final int gen, final Runnable report) {
        handler.post(() -> {
            if (gen == generation) {
                report.run();
            }
        });
    }
}
