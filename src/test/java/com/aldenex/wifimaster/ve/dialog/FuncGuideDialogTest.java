/*
 * Loads an ad configuration that allows one show, then opens the function guide for the cooling
 * entry on a bare activity. Tapping its action posts a MessageEvent that the registered subscriber
 * stores, carrying the next function's key. A second show for the next entry must add no dialog.
 */
package com.aldenex.wifimaster.ve.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.R;

import ads.config.AutoAdManager;
import app.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuncGuideDialogTest {

    /**
     * The last MessageEvent received while this instance is registered on the default bus.
     */
    private MessageEvent<?> opened;

    @Subscribe
    public void onEvent(MessageEvent<?> event) {
        opened = event;
    }

    /** Once a day here: the guide recommends the next function, its button opens it (267). */
    @Test
    public void guideOpensTheNextFunctionWithinItsDailyCount() {
        // count 1 with interval 0: one show is allowed with no wait, and the second show below is
        // refused.
        AutoAdManager.load("{\"switch\":1,\"count\":1,\"interval\":0}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventBus.getDefault().register(this);

        FuncGuideDialog.show(activity, "key_main_entry_cooling");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FuncGuideDialog");
        dialog.getDialog().findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(267, opened.getCode());
        // The data is the key of the recommended function: cooling leads to deep clean.
        assertEquals("key_main_entry_deep_clean", opened.getData());

        FuncGuideDialog.show(activity, "key_main_entry_deep_clean");
        shadowOf(Looper.getMainLooper()).idle();
        // The count is used up, so no dialog is added under the tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FuncGuideDialog"));
        EventBus.getDefault().unregister(this);
    }
}
