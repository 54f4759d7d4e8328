/*
 * Checks WifiConnector against Robolectric's shadow WifiManager. The first test shows that both
 * listener styles, the setters on WifiController and the add methods of IWifiManager, receive the
 * same connection and scan changes in the same order. The second shows that a WEP network's
 * password is saved as a WEP key rather than a pre-shared key.
 */
package com.to.wifimanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectorTest {

    @Test
    public void bothListenerApisHearTheOneManager() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        // Cafe appears twice with different BSSIDs; -60 beats -70, and Home at -50 is the
        // strongest overall, which gives Home then Cafe.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "[ESS]", -60, 2412),
                ShadowScanResult.newInstance("Home", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        final List<String> heard = new ArrayList<>();
        WifiController controller = WifiConnector.create(app);
        controller.setOnWifiChangedListener(list -> heard.add("set list " + list));
        controller.setOnConnectChangedListener(connected -> heard.add("set connected " + connected));
        // The same object, viewed through its interface, so both listener APIs attach to one
        // manager.
        IWifiManager manager = controller;
        manager.addScanListener(list -> heard.add("add list " + list));
        manager.addConnectListener(connected -> heard.add("add connected " + connected));
        shadowOf(getMainLooper()).idle();
        // Anything delivered on registration is discarded; only the changes made below are
        // checked.
        heard.clear();

        // A CONNECTED network-state broadcast should reach both connect listeners with true.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, true)));
        controller.startScan();
        shadowOf(getMainLooper()).idle();

        // one row per name, the strongest first
        assertEquals(Arrays.asList("set connected true", "add connected true",
                "set list [Home -50, Cafe -60]", "add list [Home -50, Cafe -60]"), heard);
    }

    @Test
    public void wepKeyGoesIntoTheWepKeySlot() {
        Context app = RuntimeEnvironment.getApplication();
        // The capabilities string [WEP][ESS] makes this a WEP network.
        WifiConnector.create(app).connectWithPassword(new Wifi("Old", -60, "[WEP][ESS]", false), "abcde");

        // The first configured network is the one just added, since nothing else was saved in this
        // test.
        WifiConfiguration saved = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks().get(0);
        // SSID and key are stored inside double quotes, the form WifiConfiguration uses for ASCII
        // strings.
        assertEquals("\"Old\"", saved.SSID);
        assertEquals("\"abcde\"", saved.wepKeys[0]);
        // Nothing is put in the WPA key field for a WEP network.
        assertNull(saved.preSharedKey);
    }
}
