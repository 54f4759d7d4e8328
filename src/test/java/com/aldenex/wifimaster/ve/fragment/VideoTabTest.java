/*
 * Starts the app against the class-level local server and hosts the video tab on the started
 * activity. After the main looper drains, the content page in the tab's fragment_video container
 * must hold exactly one item in its scroll view. AppTestSupport.freshProcess runs after each test.
 */
package com.aldenex.wifimaster.ve.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.fragment.main.KsWrapFragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    /**
     * Set by the class rule when the server starts, then passed to startedApp.
     */
    private static StandInServer server;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    @After
    public void tearDown() {
        // Called after each test.
        AppTestSupport.freshProcess();
    }

    /** With the server's draw waterfall: the tab hosts Kuaishou's content page and inserts a draw ad into the loaded page. */
    @Test
    public void videoTabHostsTheContentPageWithADrawAd() {
        FragmentActivity activity = AppTestSupport.startedApp(server).get();
        KsWrapFragment tab = new KsWrapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The content page lives in the tab's child fragment manager, not the activity's.
        Fragment page = tab.getChildFragmentManager().findFragmentById(R.id.fragment_video);
        // The page's root is a ScrollView; its first child holds the items.
        ViewGroup items = (ViewGroup) ((ScrollView) page.getView()).getChildAt(0);
        assertEquals(1, items.getChildCount());
    }
}
