/*
 * Drives the feeds popup and bottom-bar scenes through their singletons, with configs loaded from
 * JSON strings and an AppActivity serving as the article screen. Throttling state lives in the
 * cleaner_cache preferences, which the first test rewrites directly to get past the time and
 * trigger limits. The second test fetches the node APK from the local server the class rule
 * starts, then checks the install intent and the launch that follows a package-added broadcast.
 * Both controllers are process-wide singletons, so each test clears their cached config and
 * downloader first and resets the process afterwards.
 */
package com.aldenex.wifimaster.function.node;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.utils.PreferenceUtils;
import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.node.feeds.popup.NodePopupController;
import com.aldenex.wifimaster.function.node.feeds.popup.PopupPrefs;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsBottomReceiver;

import app.feed.config.FeedConfigHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NodePopupControllerTest {

    /**
     * Set by the class rule's callback once the server is running, and read for its base URL when
     * the node download address is built.
     */
    private static StandInServer server;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    /** As in a new process, the two scenes hold no config, downloader or preferences from an earlier test's app. */
    @Before
    public void freshScenes() throws Exception {
        set(PopupPrefs.class, null, "prefs", PreferenceUtils.getInstance("cleaner_cache"));
        // Both scene classes declare sceneConfig and downloader fields, so one loop clears them;
        // if left set, an earlier test's config or downloader would carry into this test.
        for (Object scene : new Object[]{NodePopupController.getInstance(), FeedsBottomReceiver.getInstance()}) {
            set(scene.getClass(), scene, "sceneConfig", null);
            set(scene.getClass(), scene, "downloader", null);
        }
    }

    /**
     * Reflection reaches private fields; owner is null for a static field, as with
     * PopupPrefs.prefs above.
     */
    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @After
    public void tearDown() {
        AppTestSupport.freshProcess();
    }

    /** Popup over the article after every 2nd trigger, 30 minutes apart, at most twice. */
    @Test
    public void popupShowsOverTheArticleWithinItsThrottle() {
        // The node url is empty because this test only checks showing and throttling, never a
        // download.
        FeedConfigHolder.load("{\"nodes\":[{\"id\":1001,\"title\":\"WiFi\",\"subtitle\":\"free\",\"url\":\"\"}],"
                + "\"feeds_popup\":{\"sw\":1,\"time_interval\":30,\"trigger_interval\":2,\"count\":2,\"nodes\":[1001]}}");
        Activity article = Robolectric.buildActivity(AppActivity.class).setup().get();
        NodePopupController controller = NodePopupController.getInstance();

        // With trigger_interval 2, the first call counts as trigger one and is refused, and the
        // second is allowed; the popup appears once the main looper has run for 1.5 seconds.
        assertFalse(controller.canShow());
        assertTrue(controller.canShow());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertNotNull(article.findViewById(R.id.fl_container));

        article.findViewById(R.id.iv_close).performClick();
        assertNull(article.findViewById(R.id.fl_container));
        // This call and the next form a fresh pair of triggers, so the refusal on the second comes
        // from the time limit alone.
        controller.canShow();
        assertFalse("30 minutes have not passed", controller.canShow());

        PreferenceUtils prefs = PreferenceUtils.getInstance("cleaner_cache");
        // Moving the last-show time back 31 minutes clears the 30-minute gap, and zeroing the
        // trigger count restarts the pair, so the second call below is allowed.
        prefs.put("sp_key_node_feeds_popup_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        prefs.put("sp_key_node_feeds_popup_trigger_count", 0);
        controller.canShow();
        assertTrue(controller.canShow());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);

        // With the time set to the epoch, only the count can refuse: two shows have happened and
        // count is 2.
        prefs.put("sp_key_node_feeds_popup_time", 0L);
        controller.canShow();
        assertFalse("shown twice already", controller.canShow());
    }

    /**
     * A popup click downloads the node app from the server; once it is on disk, a bottom-bar click starts its install,
     * and when the package is added the app opens it.
     */
    @Test
    public void nodeAppIsDownloadedInstalledAndLaunched() throws Exception {
        // The popup and the bottom bar share one scene config, and trigger_interval 1 lets the
        // first canShow succeed.
        String scene = "{\"sw\":1,\"trigger_interval\":1,\"count\":1,\"nodes\":[1001]}";
        FeedConfigHolder.load("{\"nodes\":[{\"id\":1001,\"title\":\"WiFi\",\"url\":\"" + server.url() + "node/1001.apk\"}],"
                + "\"feeds_popup\":" + scene + ",\"feeds_bottom\":" + scene + "}");
        Activity article = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(NodePopupController.getInstance().canShow());
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        article.findViewById(R.id.tv_action).performClick();
        File apk = new File(article.getFilesDir(), "node/1001.apk");
        // The download completes asynchronously, so the test polls until the file exists before
        // reading it.
        AppTestSupport.waitFor(apk::exists);
        // The body is compared with the server's reply for node/1001.apk, which shows the file
        // holds what was fetched from that path.
        assertEquals("stand-in node app node/1001.apk", new String(Files.readAllBytes(apk.toPath()), UTF_8));

        FeedsBottomReceiver.getInstance().checkAndShow();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        article.findViewById(R.id.cl_container_bottom).performClick();
        // The bottom-bar click is recognised as an install by the started intent's APK MIME type
        // and a URI ending in the downloaded file's path.
        Intent install = shadowOf(article.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/node/1001.apk"));

        // Robolectric cannot read this text file as an archive, so the package info for its path
        // is set by hand.
        PackageInfo node = new PackageInfo();
        node.packageName = "com.node.wifi";
        ShadowPackageManager packages = shadowOf(article.getPackageManager());
        packages.setPackageArchiveInfo(apk.getPath(), node);
        ComponentName launcher = new ComponentName("com.node.wifi", "com.node.wifi.Main");
        // The package is installed and given a MAIN/LAUNCHER activity, so a launch intent for it
        // resolves when the package-added broadcast arrives.
        AppTestSupport.install("com.node.wifi", "WiFi", 0);
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        article.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.node.wifi")));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // The next started activity must be the node app's launcher, so handling
        // ACTION_PACKAGE_ADDED has to end in opening the installed app.
        assertEquals(launcher, shadowOf(article.getApplication()).getNextStartedActivity().getComponent());
    }
}
