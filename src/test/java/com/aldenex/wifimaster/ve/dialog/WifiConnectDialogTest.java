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
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.R;
import com.to.wifimanager.Wifi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WifiConnectDialogTest {

    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        // The view-model factory keeps the first Application it is given; each test has its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    private Dialog showFor(Wifi wifi, String password) throws InterruptedException {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WifiConnectDialog.show(activity.getSupportFragmentManager(), wifi);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wifi_pw)).setText(password);
        // the app's click throttle refuses a click within 500 ms of the last one, by the wall clock
        Thread.sleep(510);
        dialog.findViewById(R.id.btn_wifi_yes).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration configuration : wifiManager.getConfiguredNetworks()) {
            if (configuration.SSID.equals(ssid)) {
                return configuration;
            }
        }
        return null;
    }

    @Test
    public void securedNetworkConnectsWithTheTypedKey() throws InterruptedException {
        Dialog dialog = showFor(new Wifi("Home", -50, "[WPA2-PSK-CCMP][ESS]", false), "secret12");

        WifiConfiguration configuration = saved("\"Home\"");
        assertEquals("\"secret12\"", configuration.preSharedKey);
        assertEquals(configuration.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyPasswordConnectsNothing() throws InterruptedException {
        Dialog dialog = showFor(new Wifi("Home", -50, "[WPA2-PSK-CCMP][ESS]", false), "");

        assertNull(saved("\"Home\""));
        assertTrue(dialog.isShowing());
    }
}
