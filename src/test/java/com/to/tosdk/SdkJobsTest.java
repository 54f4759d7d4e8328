package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.to.base.common.SpCache;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.SdkApiClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import app.reward.store.AdConfigHelper;
import app.reward.store.SdkConfig2;
import channel.action.ActionConfig;
import channel.action.ActionManager;
import sdk.core.ActivityStack;
import standin.server.StandInServer;
import umeng.UmengEventBuilder;
import umeng.UmengSdk;

/**
 * The SDK's jobs against the stand-in server: consent, the per-scene ad waterfall, attribution, Umeng.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("to.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityStack.getInstance().setApplication(app);
        SdkApiClient.init("wifimaster", SdkApiClient.ENV_RELEASE, "to_unknown");
        PrivacyStore.agreed = false;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static PrivacyListener recorder(final List<String> calls) {
        return new PrivacyListener() {
            public void onAgreed(boolean z) { calls.add("agreed:" + z); }
            public void onDisagreed() { calls.add("disagreed"); }
            public void onDisagreedAgain() { calls.add("disagreedAgain"); }
            public void onStatementShown() { calls.add("shown"); }
            public void onStatementClosed() { calls.add("closed"); }
        };
    }

    /** Asks for consent, starts the first activity and lets the app config from the server show the dialog. */
    private DialogFragment consentDialogOverFirstActivity(List<String> calls) throws Exception {
        PrivacyStore.requestConsent(app, new AdConfig(), recorder(calls));
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityStack.getInstance().activityStarted(activity);
        SdkConfig2.loadConfig(app, null);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("to_privacy_dialog") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("to_privacy_dialog");
    }

    @Test
    public void consentIsAskedOnceAndRemembered() throws Exception {
        List<String> calls = new ArrayList<>();
        DialogFragment dialog = consentDialogOverFirstActivity(calls);
        dialog.getView().findViewById(R.id.btn_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[shown, closed, agreed:true]", calls.toString());

        List<String> nextStart = new ArrayList<>();
        PrivacyStore.requestConsent(app, new AdConfig(), recorder(nextStart));
        assertEquals("[agreed:false]", nextStart.toString());
    }

    @Test
    public void decliningTwiceLeavesConsentUngiven() throws Exception {
        List<String> calls = new ArrayList<>();
        DialogFragment dialog = consentDialogOverFirstActivity(calls);
        dialog.getView().findViewById(R.id.btn_privacy_disagree).performClick();
        dialog.getView().findViewById(R.id.btn_privacy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[shown, disagreed, closed, disagreedAgain]", calls.toString());
        assertTrue(dialog.getActivity() == null || dialog.getActivity().isFinishing());
        assertFalse(PrivacyStore.isAgreed());
    }

    @Test
    public void sceneWaterfallFromServerIsStoredAndReadBack() throws Exception {
        final String scene = "5d538f9ad6d1";
        SdkApiClient.doCommonUserInfo(null);
        waitFor(() -> !SpCache.get("sp_name_tosdk_ad_config").getString(scene).isEmpty());
        LinkedList<AdsConfig> list = AdConfigHelper.getInstance().getAdConfigList(scene);
        assertEquals(3, list.size());
        assertEquals("p1_" + scene, AdConfigHelper.getInstance().getSecondaryValue(scene));
        assertEquals("", AdConfigHelper.getInstance().getPrimaryValue("no_such_scene"));
    }

    @Test
    public void attributionEventReachesServer() throws Exception {
        PrivacyStore.agreed = true;
        ActionManager.getInstance().init(ActionConfig.ActionConfigBuilder.create()
                .setActionType(1).setChannel("to_unknown").build());
        ActionManager.getInstance().onActive();
        ActionManager.getInstance().onPurchase();
        waitFor(() -> server.events.contains("activate") && server.events.contains("purchase"));
    }

    @Test
    public void umengEventAfterStartIsRecorded() {
        UmengSdk.init(app, "umeng_key", "to_unknown");
        UmengEventBuilder.of("info_app_upgrade").addParam("curVersion", "2").send();
        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            recorded |= item.msg.startsWith("onEvent info_app_upgrade");
        }
        assertTrue(recorded);
    }
}
