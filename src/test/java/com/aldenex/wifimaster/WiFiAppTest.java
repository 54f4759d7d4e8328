package com.aldenex.wifimaster;

import static org.junit.Assert.assertTrue;

import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WiFiAppTest {

    @Test
    public void manifestApplicationIsWiFiAppAndStarted() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WiFiApp);
        assertTrue(BaseApplication.getInstance() == RuntimeEnvironment.getApplication());
    }
}
