/*
 * Exercises what WiFiApp starts once privacy consent is given, against a class-wide server. It
 * covers consent gating and its persistence across a cold start, storage of a scene's ad list,
 * attribution events, analytics dots and the OAID those dots carry. Before acting, each test notes
 * the size of the server's calls, events or dots list, and it checks only the entries added after
 * that index. The helpers open a real FragmentActivity so the consent dialog has a host.
 */
package com.to.tosdk;

import static com.aldenex.wifimaster.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.WiFiApp;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.to.base.common.SpCache;
import com.to.base.network2.AdsConfig;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.reward.store.AdConfigHelper;
import channel.action.ActionManager;
import standin.server.StandInServer;

/**
 * The SDK's jobs as WiFiApp starts them against the stand-in server: consent, the per-scene ad waterfall,
 * attribution and Umeng.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private static StandInServer server;

    /**
     * The rule hands back the started server, which fills the static field that the helpers and
     * tests read.
     */
    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    /**
     * The Robolectric application is the app under test; the consent test calls its onCreate again
     * to act as a cold start.
     */
    private final WiFiApp app = (WiFiApp) RuntimeEnvironment.getApplication();
    /**
     * Kept by consentDialog so the decline test can check that this activity finishes.
     */
    private FragmentActivity activity;

    /** Each test's app starts as a fresh install: the requests still under way are answered in this test. */
    @After
    public void settle() {
        AppTestSupport.settle(server);
        AppTestSupport.freshProcess();
    }

    /** The first activity opens; the app config from the server lets the consent dialog show over it. */
    private DialogFragment consentDialog() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return AppTestSupport.consentDialog(activity);
    }

    private void agree() {
        // Used when only what happens after consent matters: a new activity is opened and
        // AppTestSupport accepts on it.
        AppTestSupport.agree(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    /** Whether what the server recorded since index from mentions text. */
    private static boolean recorded(List<?> records, int from, String text) {
        synchronized (server) {
            // Slicing from the index keeps earlier tests' records out of the match. toString joins
            // the records, so text anywhere inside a record counts.
            return records.subList(from, records.size()).toString().contains(text);
        }
    }

    private static List<String> callsFrom(int from) {
        synchronized (server.calls) {
            // A copy, so the caller can check membership while the server keeps appending.
            return new ArrayList<>(server.calls.subList(from, server.calls.size()));
        }
    }

    @Test
    public void consentGatesStartUpAndIsRemembered() throws Exception {
        // The call count before the dialog opens marks where this test's calls begin on the shared
        // server.
        int from = server.calls.size();
        DialogFragment dialog = consentDialog();
        // While the dialog is unanswered the SDK has not fetched its init info.
        assertFalse(callsFrom(from).contains("getInitInfo"));
        assertFalse(WiFiApp.privacyAccepted);

        dialog.getView().findViewById(R.id.btn_privacy_agree).performClick();
        // Both config requests must appear after the agree click; waitFor polls until they do.
        waitFor(() -> callsFrom(from).contains("getInitInfo") && callsFrom(from).contains("getPayOldClientConfig"));
        assertTrue(WiFiApp.privacyAccepted);

        // Cold start: the stored consent starts the SDK without asking again.
        AppTestSupport.freshProcess();
        // Calls from before the restart are skipped, so only the new onCreate's getInitInfo
        // counts.
        int restart = server.calls.size();
        app.onCreate();
        assertTrue(WiFiApp.privacyAccepted);
        waitFor(() -> callsFrom(restart).contains("getInitInfo"));
    }

    @Test
    public void decliningTwiceKeepsTheSdkFromStarting() throws Exception {
        int from = server.calls.size();
        DialogFragment dialog = consentDialog();
        dialog.getView().findViewById(R.id.btn_privacy_disagree).performClick();
        // The second disagree click is the one named in the test; only after both does the
        // activity finish.
        dialog.getView().findViewById(R.id.btn_privacy_disagree).performClick();
        // Runs work queued on the main looper by the clicks before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(WiFiApp.privacyAccepted);
        // No stored agreement, so a cold start would not start the SDK the way the previous test
        // shows it does after agreeing.
        assertFalse(PrivacyStore.isAgreed());
        assertFalse(callsFrom(from).contains("getInitInfo"));
    }

    @Test
    public void sceneWaterfallFromServerIsStoredAndReadBack() throws Exception {
        final String scene = "5d538f9ad6d1";
        agree();
        // The scene's key appears in sp_name_tosdk_ad_config only once the server's config has
        // been stored.
        waitFor(() -> !SpCache.get("sp_name_tosdk_ad_config").getString(scene).isEmpty());
        LinkedList<AdsConfig> list = AdConfigHelper.getInstance().getAdConfigList(scene);
        // The scene's waterfall is read back from storage as three AdsConfig entries.
        assertEquals(3, list.size());
        assertEquals("p1_" + scene + "_new", AdConfigHelper.getInstance().getSecondaryValue(scene));
        // An unknown scene gives an empty primary value, not null.
        assertEquals("", AdConfigHelper.getInstance().getPrimaryValue("no_such_scene"));
    }

    @Test
    public void attributionEventsReachServer() throws Exception {
        int from = server.events.size();
        agree();
        // startApp arrives without any call from the test; activate and purchase come only from
        // the explicit ActionManager calls below.
        waitFor(() -> recorded(server.events, from, "startApp"));
        ActionManager.getInstance().onActive();
        ActionManager.getInstance().onPurchase();
        waitFor(() -> recorded(server.events, from, "activate") && recorded(server.events, from, "purchase"));
    }

    @Test
    public void analyticsAfterStartUpReachUmengAndTheServer() throws Exception {
        // Seeds the stored version code with 100 before start-up; the test then expects an
        // info_app_upgrade event.
        SpCache.get("sp_name_sdk").putInt("sp_key_app_version_code", 100);
        int from = server.dots.size();
        agree();
        // The quotes make the match hit the eventId field in the record's JSON form, not the
        // number appearing elsewhere.
        waitFor(() -> recorded(server.dots, from, "\"eventId\":\"1000000043\""));
        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // Any log line under the MobclickAgent tag that starts with the event name counts, and
            // |= keeps the match once found.
            recorded |= item.msg.startsWith("onEvent info_app_upgrade");
        }
        assertTrue(recorded);
    }

    @Test
    public void oaidFromTheIdentifierSdkIsWhatTheReportsCarry() throws Exception {
        String[] given = new String[1];
        // The listener stores the OAID the identifier SDK supplies, so the report can be compared
        // with it.
        MdidSdkHelper.InitSdk(app, false, (supported, supplier) -> given[0] = supplier.getOAID());
        int from = server.dots.size();
        agree();
        waitFor(() -> server.dots.size() > from);
        // The first dot after start-up must carry that same value in its oaid field.
        assertEquals(given[0], server.dots.get(from).get("oaid").getAsString());
    }
}
