/*
 * Checks under Robolectric that the runtime creates the manifest's application class and that its
 * startup registers that instance with BaseApplication and ActivityStack. It then checks that the
 * package's launcher activity comes up without finishing.
 */
package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.core.ActivityStack;

@RunWith(RobolectricTestRunner.class)
public class WiFiAppTest {

    @Test
    public void manifestApplicationStartsTheSdkAndTheLauncherOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(WiFiApp.class, app.getClass());
        assertSame(app, BaseApplication.getInstance());
        // SdkBootstrap.initBase ran from WiFiApp.onCreate.
        assertSame(app, ActivityStack.getApplication());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the resolved launch intent rather than named, so the
        // test follows whichever activity the manifest marks as launcher; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible, so a launcher that
        // finishes itself in any of these steps fails the next assertion.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        assertFalse(controller.get().isFinishing());
        // Closed again: the consent dialog it shows is process-wide state the next tests start from.
        controller.pause().stop().destroy();
    }
}
