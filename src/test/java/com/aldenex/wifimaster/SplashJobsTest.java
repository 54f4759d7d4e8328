package com.aldenex.wifimaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.constant.AdScene;

import com.to.base.common.SpCache;
import com.to.base.permission.PermissionGuideActivity;
import com.to.tosdk.PrivacyStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ad.abnormal.AbnormalAdManager;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ads.config.RewardAdConfig;
import standin.server.StandInServer;

/**
 * The splash and exit jobs as the app runs them: the launcher from the manifest, the stand-in server and
 * the ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    private static final String MAIN = "com.aldenex.wifimaster.ve.ay.MainActivity";
    private final WiFiApp app = (WiFiApp) RuntimeEnvironment.getApplication();
    private static StandInServer server;
    private static boolean serverStopped;

    /** The app of each test is made after this, so it reaches the server through the property. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("to.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("to.server.url");
        server.stop();
    }

    @After
    public void tearDown() throws Exception {
        if (serverStopped) {
            serverStopped = false;
            startServer();
        }
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":false}");
        PrivacyStore.agreed = false;
        WiFiApp.privacyAccepted = false;
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opens the manifest's launcher and agrees to the privacy statement it asks for. */
    private SplashActivity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(SplashActivity.class), launch).setup().get();
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("to_privacy_dialog") != null);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("to_privacy_dialog");
        dialog.getView().findViewById(R.id.btn_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void coldStartAsksPermissionsShowsTheServedSplashThenOpensMain() throws Exception {
        SplashActivity splash = launch();

        // First start: each missing permission is asked in turn; phone and storage with a guide over the dialog.
        int guides = 0;
        for (Intent next; (next = shadowOf(app).peekNextStartedActivity()) != null; ) {
            boolean guide = next.getComponent() != null
                    && next.getComponent().getClassName().equals(PermissionGuideActivity.class.getName());
            if (!guide && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                break;
            }
            shadowOf(app).getNextStartedActivity();
            if (guide) {
                guides++;
                continue;
            }
            String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(names);
            shadowOf(splash).receiveResult(next, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, guides);

        waitFor(() -> splash.isFinishing());
        assertEquals(MAIN, nextStarted());
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void coldStartWithAFailedAdStillOpensMain() throws Exception {
        // The first-launch scene has a waterfall, but the user is marked abnormal, so no ad may load; the
        // server is gone, so nothing changes that meanwhile.
        server.stop();
        serverStopped = true;
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":true}");
        SpCache.getInstance("sp_name_tosdk_ad_config").putString("159395a31551",
                "[{\"id\":\"1\",\"adsPlatform\":\"1\",\"oldUserAdsId\":\"p1\"}]");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = launch();

        waitFor(() -> splash.isFinishing());
        assertEquals(MAIN, nextStarted());
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardHelperForwardsEachEventOnceOnBothPaths() throws Exception {
        // As on a feature page: consent was given, the ad facade started and the server's waterfalls stored;
        // the two scenes are added to them.
        PrivacyStore.agreed = true;
        AdManager.getInstance().init();
        waitFor(() -> !SpCache.get("sp_name_tosdk_ad_config").getString("5d538f9ad6d1").isEmpty());
        for (AdScene scene : new AdScene[]{AdScene.REWARD_VIDEO_INTERNAL, AdScene.INTERACTION_VIDEO_INTERNAL}) {
            SpCache.getInstance("sp_name_tosdk_ad_config").putString(scene.getAdSceneId(),
                    "[{\"id\":\"1\",\"adsPlatform\":\"1\",\"oldUserAdsId\":\"" + scene.getAdSceneId() + "\"}]");
        }
        AdSlotConfig interstitial = new AdSlotConfig.Builder().setTitle(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId()).build();
        AdSlotConfig reward = new AdSlotConfig.Builder().setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId()).build();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(AdShowable showable, AdInfo2 info) {
                events.add("loaded");
                showable.show(activity);
            }

            @Override
            public void onAdShown(AdInfo2 info) {
                events.add("shown");
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
                events.add("click");
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                events.add("close");
            }

            @Override
            public void onRewardEarned(AdInfo2 info, AdErrorInfo error) {
                events.add("reward");
            }
        };

        RewardAdConfig.parseFlags("{\"funcUseRewardAd\":1}");
        RewardVideoLoader.create().loadAd(activity, interstitial, reward, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown, reward, close]", events.toString());

        events.clear();
        RewardAdConfig.parseFlags("{\"funcUseRewardAd\":0}");
        RewardVideoLoader.create().loadAd(activity, interstitial, reward, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown, close]", events.toString());
    }
}
