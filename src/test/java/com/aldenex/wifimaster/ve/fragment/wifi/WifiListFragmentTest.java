/*
 * Robolectric tests of the Wi-Fi list fragment. setUp grants location, enables Wi-Fi, feeds three
 * scan results with the connected "Home" among them and hosts the fragment. Tests read the names
 * of the adapter's WifiItem rows: the connected network is left out, duplicates by name collapse,
 * and a rescan orders by signal. A Wi-Fi-disabled broadcast shows the enable button, which turns
 * Wi-Fi back on.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.WifiAdapter2;
import com.to.wifimanager.WifiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiListFragmentTest {

    private WifiManager wifiManager;
    private WifiListFragment fragment;

    @Before
    public void setUp() {
        AppTestSupport.resetViewModelFactory();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the fragment is created, since scan results are read with location
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // "Cafe" is scanned twice, at -70 and -60, to check that the list shows it once.
        scan(network("Home", -50, "[WPA2-PSK-CCMP][ESS]"), network("Cafe", -70, "[ESS]"), network("Cafe", -60, "[ESS]"));
        // connected to Home
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifiManager).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as the connected network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));

        // The fragment is added only after the shadows are set, so its first load sees this state.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new WifiListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    private static ScanResult network(String ssid, int level, String capabilities) {
        // The last BSSID digit comes from the level: -50 gives ...:05, -60 ...:06, -70 ...:07, so
        // same-named entries differ by BSSID. 2412 MHz is channel 1.
        return ShadowScanResult.newInstance(ssid, "00:00:00:00:00:0" + (-level / 10), capabilities, level, 2412);
    }

    private void scan(ScanResult... results) {
        shadowOf(wifiManager).setScanResults(Arrays.asList(results));
    }

    private List<String> listed() {
        // Only rows whose data is a WifiItem count; other rows are skipped.
        WifiAdapter2 adapter = (WifiAdapter2) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object data = adapter.getItem(i).getData();
            if (data instanceof WifiItem) {
                names.add(((WifiItem) data).name());
            }
        }
        return names;
    }

    @Test
    public void listShowsScannedNetworksWithoutTheConnectedOne() {
        // "Home" is left out as the connected network, and the two "Cafe" results show as one
        // entry.
        assertEquals(Arrays.asList("Cafe"), listed());
    }

    @Test
    public void refreshRescansAndKeepsTheConnection() {
        // Replaces the scan results before the refresh; "Library" is the strongest at -40.
        scan(network("Home", -50, "[WPA2-PSK-CCMP][ESS]"), network("Cafe", -60, "[ESS]"), network("Library", -40, "[ESS]"));

        // Location is already granted in setUp, so the request leads straight to a rescan.
        fragment.requestLocationPermission();
        shadowOf(getMainLooper()).idle();

        // Stronger signal first: "Library" at -40 comes before "Cafe" at -60.
        assertEquals(Arrays.asList("Library", "Cafe"), listed());
        assertEquals("\"Home\"", wifiManager.getConnectionInfo().getSSID());
    }

    @Test
    public void wifiOffShowsTheEnableButtonWhichTurnsWifiOn() {
        wifiManager.setWifiEnabled(false);
        // Turning Wi-Fi off on the shadow sends nothing by itself, so the state broadcast is sent
        // by hand.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.ll_disconnect).getVisibility());

        // Called immediately before the enable tap.
        AppTestSupport.passClickThrottles();
        fragment.getView().findViewById(R.id.btn_enable).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(wifiManager.isWifiEnabled());
    }
}
