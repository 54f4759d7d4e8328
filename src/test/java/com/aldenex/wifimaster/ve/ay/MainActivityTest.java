/*
 * Drives the main screen with three scanned networks, the app started against the class rule's
 * server, and tab switches that give the tabs Wi-Fi, cleaner and Mine. Most tests call startMain,
 * which clears the permission flow by finishing the auto-start activity and dismissing every
 * dialog. tab reads a tab fragment by its index in the activity's fragment list. The tests cover
 * the Wi-Fi status, the detail page's connect, forget and disconnect buttons, the Mine tools, the
 * cleaner's scan and clean, and an EventBus entry event.
 */
package com.aldenex.wifimaster.ve.ay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ads.config.AdConfigManager;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.entry.EntryKeys;
import com.aldenex.wifimaster.ve.dialog.WifiConnectDialog;
import com.aldenex.wifimaster.viewmodel.JunkCleanViewModel;
import com.aldenex.wifimaster.ve.widget.TabLayout;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import confused.WOA;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by the class rule's callback once the server is up. It is passed to startedApp and
     * settle.
     */
    private static StandInServer server;
    private WifiManager wifiManager;
    /**
     * Set by startMain or directly by a test. tearDown dereferences it, so every test must build
     * the main activity.
     */
    private ActivityController<MainActivity> main;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    /** Closes the main screen, so that it leaves EventBus and the main-state holder for the next test. */
    @After
    public void tearDown() {
        main.pause().stop().destroy();
        AppTestSupport.freshProcess();
    }

    @Before
    public void setUp() {
        AppTestSupport.resetViewModelFactory();
        // the app started with the stand-in server's ad config
        AppTestSupport.startedApp(server);
        // the Mine tab on, news and video off
        AdConfigManager.config.mineTabSwitch = true;
        AdConfigManager.config.newsFeedsTabSwitch = false;
        AdConfigManager.config.shortVideoTabSwitch = false;
        Application app = RuntimeEnvironment.getApplication();
        // Android ties Wi-Fi scan results to location permission, so the permission is granted
        // before any screen reads them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // By signal, Office (-45 dBm) is strongest, then Cafe (-60) and Home (-70). Home and
        // Office are WPA2-secured and Cafe is open. The tests that tap the first row expect Office
        // there.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:03", "[ESS]", -60, 2412)));
    }

    /** Starts the main screen and runs its permission flow: the auto-start step, then the guide after it is closed. */
    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        shadowOf(getMainLooper()).idle();
        // The auto-start step is the next started activity. It is built from that very intent and
        // finished, which lets the main screen go on to build its tabs.
        Robolectric.buildActivity(WOA.class, shadowOf(activity).getNextStartedActivity()).setup().get().finish();
        shadowOf(getMainLooper()).idle();
        // Every DialogFragment is dismissed, not just the first. The idle that follows commits the
        // dismissals.
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogFragment) {
                ((DialogFragment) shown).dismiss();
            }
        }
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Indexes the activity's full fragment list, so the position matches the tab only while no
     * other fragment sits ahead of the tabs in that list.
     */
    private Fragment tab(MainActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position);
    }

    @Test
    public void tabsAreBuiltAfterThePermissionFlow() {
        // Built directly instead of through startMain, so the state before the auto-start step
        // finishes can be checked.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        shadowOf(getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);

        // the auto-start step (the Wi-Fi optimise page) runs first; the tabs wait for it
        assertNull(pager.getAdapter());
        Intent autoStart = shadowOf(activity).getNextStartedActivity();
        assertEquals(WOA.class.getName(), autoStart.getComponent().getClassName());
        Robolectric.buildActivity(WOA.class, autoStart).setup().get().finish();
        shadowOf(getMainLooper()).idle();

        // There are three pages, because setUp turned the news and video tabs off.
        assertEquals(3, pager.getAdapter().getCount());
        // the cleaner page follows Wi-Fi; with news and video off, the Mine tab is at position 2
        assertEquals("清理", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(TabLayout.TAB_MINE, tabs.getTab(2));
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    /** The phone is connected to Home. */
    private void connectHome() {
        // Both the WifiInfo and the connectivity state are set to connected. Network id 1 is the
        // value the disconnect test later expects to become -1.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give TYPE_WIFI in the CONNECTED state, with subtype 0 and both the
        // available and connected flags true.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** Taps the first network of the Wi-Fi tab's list: its detail page opens over the tabs. */
    private Fragment tapFirstNetwork(MainActivity activity) {
        Fragment list = tab(activity, 0).getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // The row's click goes through a throttle, which is passed first so that the tap is not
        // dropped.
        AppTestSupport.passClickThrottles();
        // Needs the row to be laid out already, which the idles in startMain ensure.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // Returns null if no detail page opened, and the caller's next call then throws.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail);
    }

    @Test
    public void wifiTabShowsTheConnectedNetwork() {
        // The connection is set up before startMain, so the Wi-Fi tab sees it when first built.
        connectHome();

        View wifiTab = tab(startMain(), 0).getView();

        // The strength below works out as (-70 + 100) / (-55 + 100) = 30 / 45 ≈ 0.667. It shows as
        // 66%, not 67%, so the value is truncated.
        assertEquals("网络已连接，安全上网", ((TextView) wifiTab.findViewById(R.id.tv_app_subtitle)).getText().toString());
        assertEquals("WiFi已连接", ((TextView) wifiTab.findViewById(R.id.tv_status_title)).getText().toString());
        assertEquals("Home", ((TextView) wifiTab.findViewById(R.id.tv_status_subtitle)).getText().toString());
        // -70 dBm on the -100..-55 scale
        assertEquals("66%", ((TextView) wifiTab.findViewById(R.id.tv_strength_title)).getText().toString());
    }

    @Test
    public void tappingASecuredNetworkOpensItsDetailAndThePasswordDialog() {
        MainActivity activity = startMain();
        // the list's ad row (after the first network) shows the served native ad
        Fragment list = tab(activity, 0).getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list);
        // settle gives the served native ad time to arrive before row 1 is inspected.
        AppTestSupport.settle(server);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Row 1 is the ad row. Exactly one child in ad_layout means the ad view was attached.
        assertEquals(1, ((ViewGroup) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_layout)).getChildCount());
        Fragment detail = tapFirstNetwork(activity);
        assertEquals("Office", ((TextView) detail.getView().findViewById(R.id.tv_wifi_name)).getText().toString());
        detail.getView().findViewById(R.id.btn_connect).performClick();
        shadowOf(getMainLooper()).idle();
        // Connect on a WPA2 network opens the password dialog, found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("WifiConnectDialog") instanceof WifiConnectDialog);
    }

    @Test
    public void forgetInTheDetailRemovesTheSavedNetwork() {
        // The SSIDs are stored with quotes, in the form WifiConfiguration uses, and the assert
        // below compares against the same quoted form.
        for (String ssid : new String[]{"\"Cafe\"", "\"Office\""}) {
            WifiConfiguration saved = new WifiConfiguration();
            saved.SSID = ssid;
            wifiManager.addNetwork(saved);
        }
        MainActivity activity = startMain();

        // the first network is Office
        tapFirstNetwork(activity).getView().findViewById(R.id.btn_forget).performClick();
        shadowOf(getMainLooper()).idle();

        // Forgetting Office leaves only Cafe among the saved networks.
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertEquals("\"Cafe\"", wifiManager.getConfiguredNetworks().get(0).SSID);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail));
    }

    /**
     * Swaps in the shadow below so that disconnect() drops the connection.
     */
    @Test
    @Config(shadows = DisconnectingWifiManager.class)
    public void statusCardOpensTheConnectedNetworkWhoseDetailDisconnects() {
        connectHome();
        MainActivity activity = startMain();
        AppTestSupport.passClickThrottles();
        // The status card's title opens the detail page of the network currently connected.
        tab(activity, 0).getView().findViewById(R.id.tv_status_title).performClick();
        shadowOf(getMainLooper()).idle();

        View detail = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail).getView();
        assertEquals("Home", ((TextView) detail.findViewById(R.id.tv_wifi_name)).getText().toString());
        detail.findViewById(R.id.btn_disconnect).performClick();
        shadowOf(getMainLooper()).idle();

        // A blank WifiInfo carries network id -1, so this shows that the detail page called
        // disconnect().
        assertEquals(-1, wifiManager.getConnectionInfo().getNetworkId());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_detail));
    }

    @Test
    public void mineTabToolsOpenTheirScreens() {
        MainActivity activity = startMain();
        RecyclerView tools = tab(activity, 2).getView().findViewById(R.id.recycler_view);
        // Six tool rows are expected in the Mine tab.
        assertEquals(6, tools.getAdapter().getItemCount());

        // the fourth tool is the app manager
        AppTestSupport.passClickThrottles();
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(AppsDeleteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The 清理 tab scans the junk at the rule database's paths, cleans it and opens the result page. */
    @Test
    public void cleanTabScansCleansAndShowsTheResult() throws Exception {
        // Installs a package with no label and no flags, so that the rule database's cache path
        // for that package is scanned.
        AppTestSupport.install("com.netease.cloudmusic", null, 0);
        // This 3000-byte file is the only junk, so the scan total and the cleaned size must both
        // be exactly 3000.
        File cache = AppTestSupport.write("netease/cloudmusic/Cache/song.tmp", 3000);
        MainActivity activity = startMain();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        Fragment cleaner = tab(activity, 1).getChildFragmentManager().findFragmentById(R.id.fragment_cleaner);
        // Scoped to the activity, so the test reads the view model instance that the cleaner page
        // shares through the activity.
        JunkCleanViewModel junk = new ViewModelProvider(activity).get(JunkCleanViewModel.class);

        // the scan starts half a second after the page is built
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        AppTestSupport.await(junk.cleanGroups);
        assertEquals(3000, junk.getTotalSize());
        TextView oneKey = cleaner.getView().findViewById(R.id.tv_one_key_clean);
        assertEquals(activity.getString(R.string.main_one_key_clean), oneKey.getText().toString());

        // Cleared so that the next await waits for the value the clean posts, instead of returning
        // the scan result already held.
        junk.cleanGroups.setValue(null);
        AppTestSupport.passClickThrottles();
        oneKey.performClick();
        AppTestSupport.await(junk.cleanGroups);
        // Six seconds of virtual time lets the clean's posted steps run up to the start of the
        // result activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertFalse(cache.exists());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonCleanResultActivity.class.getName(), result.getComponent().getClassName());
        // extra_size carries the cleaned byte count to the result page, 0 if absent, and here it
        // must be 3000.
        assertEquals(3000, result.getLongExtra("extra_size", 0));
    }

    @Test
    public void entryEventOpensItsFunction() {
        MainActivity activity = startMain();

        // Posts an entry event carrying the anti-rub entry key. The main screen, registered on
        // EventBus while alive, must start that function's activity.
        EventBusHelper.post(new MessageEvent<>(267, EntryKeys.KEY_ENTRY_WIFI_ANTI_RUB));
        shadowOf(getMainLooper()).idle();

        assertEquals(WifiAntiRubNetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Robolectric 4.18.1's WifiManager shadow has no disconnect: here it drops the connection. */
    @Implements(WifiManager.class)
    public static class DisconnectingWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean disconnect() {
            // A fresh WifiInfo has network id -1, which the disconnect test asserts.
            setConnectionInfo(ShadowWifiInfo.newInstance());
            return true;
        }
    }
}
