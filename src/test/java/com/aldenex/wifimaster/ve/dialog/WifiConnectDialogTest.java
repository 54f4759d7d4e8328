/*
 * Shows the connect dialog for a scanned network on a new activity, types a password and taps
 * confirm with Wi-Fi enabled on the shadow WifiManager. A non-empty key must produce a saved
 * configuration with that key, enable that network and close the dialog. An empty key must save
 * nothing and leave the dialog open.
 */
package com.aldenex.wifimaster.ve.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.to.wifimanager.Wifi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class WifiConnectDialogTest {

    private WifiManager wifiManager;

    @Before
    public void setUp() {
        AppTestSupport.resetViewModelFactory();
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    private Dialog showFor(Wifi wifi, String password) {
        // A new host activity for each call.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WifiConnectDialog.show(activity.getSupportFragmentManager(), wifi);
        shadowOf(getMainLooper()).idle();
        // The dialog shown most recently, which here is the connect dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_pw)).setText(password);
        // Called immediately before the confirm tap.
        AppTestSupport.passClickThrottles();
        dialog.findViewById(R.id.btn_wifi_yes).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    /**
     * Matches the SSID exactly, quotes included; returns null if nothing is saved under it.
     */
    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
            if (configuration.SSID.equals(ssid)) {
                return configuration;
            }
        }
        return null;
    }

    @Test
    public void securedNetworkConnectsWithTheTypedKey() {
        // The WPA2-PSK capability string marks the network as secured, so a key is required.
        Dialog dialog = showFor(new Wifi("Home", -50, "[WPA2-PSK-CCMP][ESS]", false), "secret12");

        WifiConfiguration configuration = saved("\"Home\"");
        // The key is stored inside quotes, as WifiConfiguration keeps an ASCII passphrase.
        assertEquals("\"secret12\"", configuration.preSharedKey);
        // The first element of the last enabled pair is the network id; it must be the id of the
        // saved configuration.
        assertEquals(configuration.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyPasswordConnectsNothing() {
        Dialog dialog = showFor(new Wifi("Home", -50, "[WPA2-PSK-CCMP][ESS]", false), "");

        // No configuration is saved, and the dialog stays open for another try.
        assertNull(saved("\"Home\""));
        assertTrue(dialog.isShowing());
    }
}
