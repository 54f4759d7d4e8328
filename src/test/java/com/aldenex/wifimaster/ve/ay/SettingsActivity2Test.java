/*
 * Robolectric tests for the settings screen. The first test turns off the ad switch in the first
 * row of the push list, finishes the screen, builds a new one and expects the off icon, so the
 * value must come from storage. The second test registers this instance on the default EventBus,
 * taps the fourth row of the "more" list and confirms two dialogs by tag. It then advances the
 * clock and checks both the finish and the posted EmptyAdModel. Each helper drains the main looper
 * first, because rows and dialogs appear only after queued work runs.
 */
package com.aldenex.wifimaster.ve.ay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.EmptyAdModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivity2Test {

    /**
     * Stays null until onClosed receives an EmptyAdModel while this instance is registered, so a
     * non-null value proves the event was posted.
     */
    private EmptyAdModel closed;

    @Subscribe
    public void onClosed(EmptyAdModel event) {
        closed = event;
    }

    private static ImageView adSwitch(SettingsActivity2 activity) {
        // Rows are laid out by queued main-thread work, so without idling getChildAt(0) would
        // still be null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView push = activity.findViewById(R.id.rv_push);
        return push.getChildAt(0).findViewById(R.id.iv_switch);
    }

    private static int shown(ImageView view) {
        // The resource id the shown drawable was created from, compared against the on and off
        // switch drawables.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void adSwitchIsShownAsStoredAfterTheScreenRestarts() {
        SettingsActivity2 first = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        assertEquals(R.drawable.ic_setting_switch_on, shown(adSwitch(first)));
        ((RecyclerView) first.findViewById(R.id.rv_push)).getChildAt(0).performClick();
        assertEquals(R.drawable.ic_setting_switch_off, shown(adSwitch(first)));
        // The next build creates a separate activity instance, so only stored state can carry the
        // off value across.
        first.finish();

        SettingsActivity2 again = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        assertEquals(R.drawable.ic_setting_switch_off, shown(adSwitch(again)));
    }

    private static void confirm(SettingsActivity2 activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Cast and lookup fail with a NullPointerException if no dialog with that tag is showing.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(R.id.tv_yes).performClick();
    }

    /** Cancelling the account takes two confirms; 3 s later the screen closes and tells the main screen to close. */
    @Test
    public void cancelAccountAfterTwoConfirmsClosesTheApp() {
        SettingsActivity2 settings = Robolectric.buildActivity(SettingsActivity2.class).setup().get();
        // Registered after setup and before the tap so the close event reaches onClosed;
        // unregistered at the end because the default bus is process-wide.
        EventBus.getDefault().register(this);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) settings.findViewById(R.id.rv_more)).getChildAt(3).performClick();
        confirm(settings, "LogoutDialog");
        confirm(settings, "AlertDialogFragment");
        // Moves the clock past the 3 s delay so the queued close runs.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(this);

        assertTrue(settings.isFinishing());
        assertNotNull(closed);
    }
}
