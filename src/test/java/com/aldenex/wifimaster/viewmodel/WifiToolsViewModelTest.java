package com.aldenex.wifimaster.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The Wi-Fi tools' measuring parts as their screens drive them: the speed test against the
 * stand-in server, and the LAN scan over 127.0.0.x.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsViewModelTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void speedTestMeasuresDelayDownloadAndUploadAgainstTheServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("to.server.url", server.url());
        try {
            SpeedTestViewModel viewModel = new SpeedTestViewModel(RuntimeEnvironment.getApplication());
            viewModel.startDelayTest();
            waitFor(() -> viewModel.delay.getValue() != null);
            viewModel.startDownloadTest();
            waitFor(() -> viewModel.downloadSpeed.getValue() != null);
            viewModel.startUploadTest();
            waitFor(() -> viewModel.uploadSpeed.getValue() != null);

            assertTrue(viewModel.delay.getValue() > 0);
            assertTrue(viewModel.downloadSpeed.getValue() > 0);
            assertTrue(viewModel.uploadSpeed.getValue() > 0);
            assertTrue(server.calls.contains("speedtest/download") && server.calls.contains("speedtest/upload"));

            // A closed port: the test reports failure (-1), which the screen turns into a stop.
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("to.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
            }
            viewModel.startDownloadTest();
            waitFor(() -> viewModel.downloadSpeed.getValue() == -1L);
        } finally {
            System.clearProperty("to.server.url");
            server.stop();
        }
    }

    @Test
    public void lanScanListsTheLoopbackHostThatListens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibrate_finish", true).apply();

        try (ServerSocket listening = listenOnLoopback()) {
            String host = listening.getInetAddress().getHostAddress();
            WifiAntiRubViewModel viewModel = new WifiAntiRubViewModel(app);
            // The screen starts the scan once the connected Wi-Fi is published.
            waitFor(() -> viewModel.wifiInfo.getValue() != null);
            viewModel.startDiscovering2();
            waitFor(() -> Boolean.TRUE.equals(viewModel.finished.getValue()));

            assertTrue(viewModel.hostBeans.getValue().stream().anyMatch(h -> h.deviceName.equals(host)));
            assertEquals(10000, (int) viewModel.progress.getValue());
            assertEquals("127.0.0.254", PreferenceManager.getDefaultSharedPreferences(app).getString("ip_end", null));
            assertEquals(250, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        }
    }

    /** A listener on the alternative web port at some 127.0.0.x that is free. */
    private static ServerSocket listenOnLoopback() throws IOException {
        Random random = new Random();
        while (true) {
            ServerSocket socket = new ServerSocket();
            try {
                socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0." + (2 + random.nextInt(250))), 8080));
                return socket;
            } catch (IOException e) {
                socket.close();
            }
        }
    }
}
