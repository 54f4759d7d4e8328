/*
 * Robolectric tests of the Wi-Fi tools against a local server that the class rule starts once and
 * stores in a static field. The app finds that server through the "to.server.url" system property,
 * which the speed tests point elsewhere and restore in finally blocks. Every screen opened through
 * open() is recorded and driven to destroy after each test. waitFor advances the main looper while
 * real background threads work, and connectToHome fakes a connected "Home" network through
 * shadows.
 */
package com.aldenex.wifimaster.ve.ay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.service.ForegroundNotificationManager;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiStatusFragment;
import com.aldenex.wifimaster.viewmodel.WifiAntiRubViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import confused.WOA;
import standin.server.StandInServer;

/**
 * The Wi-Fi tools as the app opens them: speed test against the stand-in server, the optimise
 * screen, the LAN scan over 127.0.0.x, and the Wi-Fi notification that the status card keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiToolsTest {

    /**
     * Set by the class rule's callback once the server is running; tests read its calls and its
     * url().
     */
    private static StandInServer server;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    /**
     * Controllers in opening order; the first test recreates opened.get(0), which is the first
     * screen it opened.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Closing each screen also closes the consent dialog that the app's start showed over it. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Drives each screen through pause, stop and destroy, in the order the lifecycle
            // requires.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start and resume and makes the activity visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void freshViewModelFactory() {
        AppTestSupport.resetViewModelFactory();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30 s real-time cap: each round advances the looper by 100 ms of clock time and sleeps
        // 10 ms so that background threads can progress.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a timeout fails with "timed out" instead of passing
        // silently.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Fragment result(FragmentActivity activity) {
        // Null until the screen places a fragment in fl_result.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_result);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestMeasuresRealTransfersAndShowsTheResult() throws Exception {
        WifiSpeedTestActivity activity = open(WifiSpeedTestActivity.class);
        waitFor(() -> result(activity) instanceof CommonCleanResultFragment);

        // The delay must be a positive whole number of ms, such as "12ms"; the leading [1-9] rules
        // out "0ms". The text itself is the failure message.
        assertTrue(text(activity, R.id.tv_delay_v), text(activity, R.id.tv_delay_v).matches("[1-9]\\d*ms"));
        // Accepts forms such as "800B/S" or "1.5MB/S"; the startsWith check rules out a zero
        // speed.
        assertTrue(text(activity, R.id.tv_download_v), text(activity, R.id.tv_download_v).matches("[0-9.]+[KM]?B/S") && !text(activity, R.id.tv_download_v).startsWith("0B"));
        assertTrue(text(activity, R.id.tv_upload_v), text(activity, R.id.tv_upload_v).matches("[0-9.]+[KM]?B/S") && !text(activity, R.id.tv_upload_v).startsWith("0B"));
        // The server records request paths, so these checks prove that the download and the upload
        // really reached it.
        assertTrue(server.calls.contains("speedtest/download"));
        assertTrue(server.calls.contains("speedtest/upload"));
        // The result title embeds the download speed that the page shows.
        assertTrue(text(activity, R.id.tv_title).contains(text(activity, R.id.tv_download_v)));

        // A page recreated by a rotation measures afresh, here against a server that never answers:
        // the last run's speeds are not replayed.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("to.server.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            // recreate() replaces the activity, and get() returns the new instance.
            Activity recreated = opened.get(0).recreate().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("", text(recreated, R.id.tv_download_v));
        } finally {
            // Restores the shared server's address for later tests, even if an assertion failed.
            System.setProperty("to.server.url", server.url());
        }
    }

    @Test
    public void speedTestStopsWithARetryWhenTheServerDoesNotAnswer() throws Exception {
        // The socket closes as soon as the block ends, so the chosen port has no listener when the
        // screen connects.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("to.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            WifiSpeedTestActivity activity = open(WifiSpeedTestActivity.class);
            String stopped = activity.getString(R.string.wifi_test_stopped);
            waitFor(() -> text(activity, R.id.tv_speed_testing).equals(stopped));

            // After the stop, the button offers to continue and stays enabled, and the delay shows
            // its "--ms" placeholder.
            assertEquals(activity.getString(R.string.wifi_speed_test_continue), text(activity, R.id.btn_operate));
            assertTrue(activity.findViewById(R.id.btn_operate).isEnabled());
            assertEquals("--ms", text(activity, R.id.tv_delay_v));
        } finally {
            System.setProperty("to.server.url", server.url());
        }
    }

    @Test
    public void optimiseRunsToItsResult() throws InterruptedException {
        WOA activity = open(WOA.class);
        waitFor(() -> result(activity) instanceof CommonCleanResultFragment);

        assertTrue(WOA.netOptMode);
        // percent must fall between 10 and 30; the title is built from it, for example 20 gives
        // "网速已提升20%".
        assertTrue(WOA.percent >= 10 && WOA.percent <= 30);
        assertEquals("网速已提升" + WOA.percent + "%", text(activity, R.id.tv_title));
    }

    @Test
    public void lanScanListsTheLoopbackHostThatListens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With an address, so the scan has a 127.0.0.x /24 range to sweep.
        connectToHome(true);
        // Turns on vibration at the end of the scan; the 250 ms check below depends on it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibrate_finish", true).apply();

        try (ServerSocket listening = listenOnLoopback()) {
            // The textual 127.0.0.x address that listenOnLoopback bound.
            String host = listening.getInetAddress().getHostAddress();
            WifiAntiRubNetActivity activity = open(WifiAntiRubNetActivity.class);
            // A provider scoped to the activity returns the instance the activity already holds,
            // so the test reads the same LiveData.
            WifiAntiRubViewModel viewModel = new ViewModelProvider(activity).get(WifiAntiRubViewModel.class);
            waitFor(() -> Boolean.TRUE.equals(viewModel.finished.getValue()));

            assertTrue(viewModel.hostBeans.getValue().stream().anyMatch(h -> h.deviceName.equals(host)));
            assertTrue(viewModel.hostBeans.getValue().stream().allMatch(h -> h.deviceName.startsWith("127.0.0.")));
            assertEquals(10000, (int) viewModel.progress.getValue());
            assertEquals("127.0.0.254", PreferenceManager.getDefaultSharedPreferences(app).getString("ip_end", null));
            RecyclerView list = activity.findViewById(R.id.recycler_view);
            assertEquals(viewModel.hostBeans.getValue().size(), list.getAdapter().getItemCount());
            assertEquals(250, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
            // Still inside the try, so the listener stays open until the result page appears.
            waitFor(() -> result(activity) instanceof CommonCleanResultFragment);
        }
    }

    @Test
    public void wifiNotificationShowsTheConnectedNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No DHCP address here; only the SSID and the connected state are needed.
        connectToHome(false);

        // The Wi-Fi tab hosts the status card (fragment_wifi_main); here it is hosted alone.
        FragmentActivity activity = open(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so it is running before the wait starts.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WifiStatusFragment()).commitNow();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's start already shows the resident notification under the same id; this one replaces it.
        waitFor(() -> shadowOf(nm).getNotification(ForegroundNotificationManager.NOTIFICATION_ID).contentView.getLayoutId()
                == R.layout.layout_wifi_notification);
        // Inflates the notification's RemoteViews into real views so their texts can be read.
        View view = shadowOf(nm).getNotification(ForegroundNotificationManager.NOTIFICATION_ID).contentView.apply(activity, new FrameLayout(activity));
        // Configured with surrounding quotes, but the notification shows the bare name.
        assertEquals("Home", ((TextView) view.findViewById(R.id.tv_subtitle)).getText().toString());
        assertEquals(app.getString(R.string.wifi_notify_title_1), ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The device on the Wi-Fi "Home"; with an address, DHCP gives it 127.0.0.1/24. */
    private static void connectToHome(boolean withAddress) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Quoted, in the form that WifiInfo reports SSIDs.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifiManager).setConnectionInfo(info);
        if (withAddress) {
            DhcpInfo dhcp = new DhcpInfo();
            // DhcpInfo keeps addresses little-endian: the bytes 7F 00 00 01 read as 127.0.0.1.
            dhcp.ipAddress = 0x0100007F;
            dhcp.netmask = 0x00FFFFFF;
            shadowOf(wifiManager).setDhcpInfo(dhcp);
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports Wi-Fi as the connected network type.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
                // The port or address was not free; the failed socket is closed before another
                // host is tried.
                socket.close();
            }
        }
    }
}
