/*
 * Opens the shortcut screen with an "entry" extra and checks which activity it starts. With
 * WiFiApp.privacyAccepted true it starts the anti-rub screen; with false it starts only the
 * package's launch intent.
 */
package com.aldenex.wifimaster.ve.ay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldenex.wifimaster.WiFiApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    private static Intent open(String entry) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ShortCutActivity.class, new Intent(app, ShortCutActivity.class).putExtra("entry", entry)).setup();
        // Takes the next intent recorded as started on the application.
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // The flag is static, so it is cleared to keep consent from carrying into later tests.
        WiFiApp.privacyAccepted = false;
    }

    @Test
    public void shortcutOpensItsFunctionAndWithoutConsentOnlyTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        WiFiApp.privacyAccepted = true;
        assertEquals(WifiAntiRubNetActivity.class.getName(), open("anti_rub").getComponent().getClassName());

        WiFiApp.privacyAccepted = false;
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                open("anti_rub").getComponent());
    }
}
