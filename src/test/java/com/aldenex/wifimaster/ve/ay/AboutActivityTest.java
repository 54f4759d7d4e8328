/*
 * Checks that tapping the second row of the about screen's list starts the web view activity with
 * the privacy policy URL and the privacy policy title. The intent is read back from the activity's
 * shadow and is never launched.
 */
package com.aldenex.wifimaster.ve.ay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.PrivacyStore;
import com.aldenex.wifimaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void policyRowOpensItsPageInTheWebView() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its rows. Without this, getChildAt(1) would return
        // null and the click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) about.findViewById(R.id.recycler_view)).getChildAt(1).performClick();

        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(ToWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PrivacyStore.getPrivacyPolicyUrl(), web.getStringExtra(ToWebViewActivity.KEY_URL));
        assertEquals(about.getString(R.string.privacy_policy), web.getStringExtra("key_title"));
    }
}
