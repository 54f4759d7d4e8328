/*
 * Registers the settings page-layout activity with the shadow package manager and then taps the
 * font-size animation of a hosted FontSizeFragment. The settings page must start at once, and a
 * second intent for the guide activity must follow once the clock moves. The test builds the guide
 * from that intent and taps its root to close it.
 */
package com.aldenex.wifimaster.ve.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.FontSetGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FontSizeFragmentTest {

    /** On a ROM with the PageLayout page, a tap opens it, the guide over it 200 ms later; a tap on the guide closes it. */
    @Test
    public void tapOpensFontSettingsWithTheGuideOnTop() {
        ComponentName pageLayout = new ComponentName("com.android.settings", "com.android.settings.Settings$PageLayoutActivity");
        // Without this entry the component does not resolve, so the tap would not open the page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pageLayout);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FontSizeFragment fragment = new FontSizeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppTestSupport.passClickThrottles();
        fragment.getView().findViewById(R.id.lottie_font_size).performClick();
        // The page starts synchronously on the tap; the guide is not in the queue yet.
        assertEquals(pageLayout, shadowOf(activity).getNextStartedActivity().getComponent());

        // Moving the clock by the 200 ms delay lets the posted guide start.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(FontSetGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is built from the very intent that was started, extras included.
        FontSetGuideActivity page = Robolectric.buildActivity(FontSetGuideActivity.class, guide).setup().get();
        page.findViewById(R.id.lay_root).performClick();
        assertTrue(page.isFinishing());
    }
}
