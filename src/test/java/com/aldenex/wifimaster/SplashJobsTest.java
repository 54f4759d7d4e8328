package com.aldenex.wifimaster;

import static com.aldenex.wifimaster.AppTestSupport.agree;
import static com.aldenex.wifimaster.AppTestSupport.startedApp;
import static com.aldenex.wifimaster.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.ad.view.InterstitialAdManager;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.ay.exit.ExitActivity;
import com.aldenex.wifimaster.ve.widget.TabLayout;
import com.lib.common.utils.PreferenceUtils;
import com.to.ad.installopen.InstallOpenCallback;
import com.to.ad.installopen.ToAdInstallOpenController;
import com.to.ad.installopen.ToAdInstallOpenGuideActivity;
import com.to.base.common.SpCache;
import com.to.base.common.SpUtils;
import com.to.base.permission.PermissionGuideActivity;
import com.to.tosdk.PrivacyStore;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.tosdk.exitdialog.ExitDialogListener;
import com.to.tosdk.exitdialog.ExitDialogManager;
import com.to.tosdk.splash.SplashAdHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.abnormal.AbnormalAdManager;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import ads.config.AdConfigManager;
import ads.config.DialogLimitConfig;
import ads.config.RewardAdConfig;
import confused.WOA;
import standin.server.StandInServer;

/**
 * The splash, exit and reward-helper jobs as the app runs them: the launcher from the manifest, consent,
 * the stand-in server's waterfalls and the ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    /**
     * Class name the splash must start once it finishes, compared as a string against the queued
     * intent's component.
     */
    private static final String MAIN = "com.aldenex.wifimaster.ve.ay.MainActivity";
    /**
     * Shared by all tests of the class; serverStopped tells tearDown that a test stopped it and a
     * new one must be started.
     */
    private static StandInServer server;
    private static boolean serverStopped;
    /**
     * Field initialisers run for each test instance, so this is the Application Robolectric made
     * for the current test.
     */
    private final WiFiApp app = (WiFiApp) RuntimeEnvironment.getApplication();
    /**
     * Listener calls are recorded in order and compared through the list's toString, e.g.
     * "[loaded, shown, close]".
     */
    private final List<String> events = new ArrayList<>();

    /** The app of each test is made after this, so it reaches the server through the property. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer(server);
    }

    @After
    public void tearDown() throws Exception {
        // The replacement server sets to.server.url again before the next test's app is made, so
        // that app reaches it.
        if (serverStopped) {
            serverStopped = false;
            startServer();
        }
        // One test marks the user abnormal, so the flag is cleared here before the process-wide
        // reset.
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":false}");
        AppTestSupport.freshProcess();
    }

    /** Opens the manifest's launcher and agrees to the privacy statement it asks for. */
    private SplashActivity launch() throws Exception {
        // The launcher named in the manifest is built from its own intent; the cast fails the test
        // if that class is not a SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // agree waits for the consent dialog the splash shows and clicks its agree button before
        // the page is returned.
        return agree((SplashActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(SplashActivity.class), launch).setup().get());
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent from the queue, so each started page is seen
        // once.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void coldStartAsksPermissionsShowsTheServedSplashThenOpensMain() throws Exception {
        SplashActivity splash = launch();

        // First start: each missing permission is asked in turn; phone and storage with a guide over the dialog.
        int guides = 0;
        // Peeking first leaves the first intent that is neither a guide nor a permission request
        // queued, so nextStarted can read it afterwards.
        for (Intent next; (next = shadowOf(app).peekNextStartedActivity()) != null; ) {
            boolean guide = next.getComponent() != null
                    && next.getComponent().getClassName().equals(PermissionGuideActivity.class.getName());
            // Permission requests are recognised by the framework's REQUEST_PERMISSIONS action,
            // since they carry no component.
            if (!guide && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                break;
            }
            shadowOf(app).getNextStartedActivity();
            if (guide) {
                guides++;
                continue;
            }
            String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // Permissions are granted in the shadow and the result is delivered back; the results
            // array is all zeros, which is PackageManager.PERMISSION_GRANTED for every name.
            shadowOf(app).grantPermissions(names);
            shadowOf(splash).receiveResult(next, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, guides);

        // The splash finishes only after the permission steps and its ad, so main is the next
        // started page.
        waitFor(() -> splash.isFinishing());
        assertEquals(MAIN, nextStarted());
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // One child means the ad the server served was placed into the splash container.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void coldStartWithAFailedAdStillOpensMain() throws Exception {
        // The first-launch scene has a waterfall, but the user is marked abnormal, so no ad may load; the
        // server is gone, so nothing changes that meanwhile.
        server.stop();
        // tearDown reads this flag to start a new server once the test ends.
        serverStopped = true;
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":true}");
        // A one-entry waterfall is put in the ad-config cache so the scene has a source to try;
        // the abnormal flag keeps it from loading.
        SpCache.getInstance("sp_name_tosdk_ad_config").putString("159395a31551",
                "[{\"id\":\"1\",\"adsPlatform\":\"1\",\"oldUserAdsId\":\"p1\"}]");
        // All permissions are granted up front, so the splash starts no permission requests and
        // goes straight to its ad step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = launch();

        waitFor(() -> splash.isFinishing());
        assertEquals(MAIN, nextStarted());
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // No child: the failed ad added nothing, yet main still opened.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void backFromOutsideTheAppShowsTheSwitchSplashWhichClosesAfterItsAd() throws Exception {
        // A fresh process: no page of an earlier test counts as started (the count is process state).
        Field started = SplashAdHelper.class.getDeclaredField("startedActivityCount");
        started.setAccessible(true);
        // The static count of started activities is zeroed so that earlier tests' pages do not
        // stop the splash from treating the next return as a return to the app.
        started.setInt(null, 0);
        ActivityController<FragmentActivity> page = startedApp(server);
        // The switch splash is on in the config the server sent.
        SpCache.getInstance("to_sdk_sp_name_ad_config").putString("sp_key_withdraw_config", "{\"internal_splash_ad_switch\":1}");
        AdConfigManager.init();
        // Earlier starts are cleared so the next intent read is the one the return causes.
        shadowOf(app).clearNextStartedActivities();

        // Home pressed, then the page comes back.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        // Pause, stop, restart and resume reproduce the page coming back to the front.
        page.pause().stop().restart().resume();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(InternalSplashAdActivity.class.getName(), splash.getComponent().getClassName());

        // The splash page is built from the intent the app queued, so it gets the same extras.
        ActivityController<InternalSplashAdActivity> splashPage = Robolectric.buildActivity(InternalSplashAdActivity.class, splash).setup();
        InternalSplashAdActivity shown = splashPage.get();
        waitFor(() -> shown.isFinishing());
        assertTrue(shown.adShown);

        // Home pressed on a splash screen is reported, with whether its ad was shown.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean reported = false;
        // Any log line under the analytics tag that matches the event name, the source page and
        // adShown=1 sets reported.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            reported |= item.msg.startsWith("onEvent click_home_or_task_on_splash")
                    && item.msg.contains("from=InternalSplashAdActivity") && item.msg.contains("adShown=1");
        }
        assertTrue(reported);

        // Back again within the interval, 60 s when the config gives none: no second splash.
        splashPage.pause().stop().destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        // The queue is cleared so the assertNull below sees only what the second return starts.
        shadowOf(app).clearNextStartedActivities();
        page.pause().stop().restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exitDialogConfirmsOnceAndTheExitPageFinishesAfterItsAdIsClosed() throws Exception {
        FragmentActivity host = startedApp(server).get();
        // The listener records which button fired, so a double confirm would show up as two
        // entries.
        ExitDialogManager.show(host.getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(), new ExitDialogListener() {
            @Override
            public void onConfirm() {
                events.add("confirm");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment");
        // The confirm is clicked only after the native ad has been placed into the dialog's ad
        // layout.
        waitFor(() -> ((ViewGroup) dialog.getView().findViewById(R.id.ad_lay)).getChildCount() > 0);
        View confirm = dialog.getView().findViewById(R.id.confirm_tv);
        // Two clicks in a row: only one "confirm" may reach the listener, and the dialog must be
        // gone afterwards.
        confirm.performClick();
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[confirm]", events.toString());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment"));

        // The exit page shows its full-screen ad; closing it plays the exit animation, and the page finishes.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        waitFor(() -> exit.findViewById(R.id.btn_dislike) != null);
        exit.findViewById(R.id.btn_dislike).performClick();
        // Idling 3 s of looper time lets the exit animation run to its end, after which the page
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void rewardHelperForwardsEachEventOnceOnBothPaths() throws Exception {
        FragmentActivity page = startedApp(server).get();
        // The two slot configs differ only by scene title; the loader picks one of them by the
        // funcUseRewardAd flag.
        AdSlotConfig interstitial = new AdSlotConfig.Builder().setTitle(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId()).build();
        AdSlotConfig reward = new AdSlotConfig.Builder().setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId()).build();
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded(AdShowable showable, AdInfo2 info) {
                events.add("loaded");
                // The ad is shown as soon as it loads, so shown, reward and close follow without
                // further steps.
                showable.show(page);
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

        // With funcUseRewardAd at 1 the reward path runs and a reward event is expected; with 0
        // the interstitial path gives no reward.
        RewardAdConfig.parseFlags("{\"funcUseRewardAd\":1}");
        RewardVideoLoader.create().loadAd(page, interstitial, reward, listener);
        waitFor(() -> events.contains("close"));
        assertEquals("[loaded, shown, reward, close]", events.toString());

        events.clear();
        RewardAdConfig.parseFlags("{\"funcUseRewardAd\":0}");
        RewardVideoLoader.create().loadAd(page, interstitial, reward, listener);
        waitFor(() -> events.contains("close"));
        assertEquals("[loaded, shown, close]", events.toString());
    }

    @Test
    public void resultBackAdPageClosesWithItsAd() throws Exception {
        FragmentActivity page = startedApp(server).get();
        // start only queues the intent; the activity is built from it below with its extras.
        NativeAdWithFullScreenActivity.start(page, 0, 6);
        Intent start = shadowOf(app).getNextStartedActivity();
        NativeAdWithFullScreenActivity shown = Robolectric.buildActivity(NativeAdWithFullScreenActivity.class, start).setup().get();
        waitFor(() -> shown.findViewById(R.id.btn_dislike) != null);
        assertTrue(!shown.isFinishing());
        shown.findViewById(R.id.btn_dislike).performClick();
        // The dislike button finishes the page at once, without a looper run.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void installOpenReminderIsScheduledWithinItsLimitOnly() throws Exception {
        // Consent is set directly because this test opens no page and shows no consent dialog.
        PrivacyStore.agreed = true;
        // A limit of 2 shows with no interval, so the first call may schedule and a count of 2 is
        // already at the limit.
        DialogLimitConfig.parseFromJson("{\"dialogSw\":1,\"limitCount\":2,\"limitIntervalMins\":0}");
        InstallOpenCallback callback = new InstallOpenCallback() {
            @Override
            public void onAppDialogClick(int result) {
            }

            @Override
            public void onResult(int result) {
                events.add("result " + result);
            }
        };
        ToAdInstallOpenController.showDialogIfAllowed(callback);
        // The reminder goes out as an alarm whose PendingIntent must be immutable and must target
        // the guide activity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(shadowOf(alarm.operation).isImmutable());
        Intent guide = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ToAdInstallOpenGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide finishes during setup and reports result 0 to the callback.
        assertTrue(Robolectric.buildActivity(ToAdInstallOpenGuideActivity.class, guide).setup().get().isFinishing());
        assertEquals("[result 0]", events.toString());

        // Two shown already: the limit answers at once and schedules nothing.
        SpUtils.putInt("sp_key_ad_installopen_dialog_show_times", 2);
        // Alarms from the first call are cleared so the peek below sees only new ones.
        shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().clear();
        ToAdInstallOpenController.showDialogIfAllowed(callback);
        assertEquals("[result 0, result 0]", events.toString());
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        // The limit config is static state, so it is reset to an empty config for later tests.
        DialogLimitConfig.parseFromJson("{}");
    }

    @Test
    public void tabInterstitialSkipsTheFirstEntryAndKeepsToItsDailyCount() throws Exception {
        FragmentActivity page = startedApp(server).get();
        // The interstitial is switched on with a daily count of 1 and no interval between shows.
        SpCache.getInstance("to_sdk_sp_name_ad_config").putString("sp_key_cfg_interstitial_ad",
                "{\"switch\":1,\"count\":1,\"interval\":0}");
        AdConfigManager.init();
        // The first entry to the tab shows nothing, so it returns false.
        assertTrue(!new InterstitialAdManager(page).tryShowInterstitialAd(TabLayout.TAB_WIFI));

        InterstitialAdManager later = new InterstitialAdManager(page);
        // A second manager stands for a later entry; it shows, and the stored show count becomes
        // 1.
        assertTrue(later.tryShowInterstitialAd(TabLayout.TAB_WIFI));
        waitFor(() -> PreferenceUtils.getPrefs("cleaner_cache").getInt("sp_key_interstitial_ad_show_times") == 1);
        // With the daily count of 1 used up, a further entry is refused.
        assertTrue(!later.tryShowInterstitialAd(TabLayout.TAB_WIFI));
        // The logger is static, so it is cleared to keep it out of later tests.
        AdConfigManager.config.logger = null;
    }

    @Test
    public void wifiTabGiftButtonShowsThePreloadedAd() throws Exception {
        startedApp(server);
        // connected to Home
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The shadow Wi-Fi and connectivity services report a connected network named Home, so the
        // Wi-Fi tab shows its connected state.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // the main page, its auto-start step done
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Main starts WOA for its auto-start step. It is built and finished here so that its
        // finish events reach main, and settle then waits for the server calls that follow.
        Robolectric.buildActivity(WOA.class, shadowOf(main).getNextStartedActivity()).setup().get().finish();
        AppTestSupport.settle(server);
        View gift = main.findViewById(R.id.lottie_ads);
        assertEquals(View.VISIBLE, gift.getVisibility());
        // Dots already on the server are counted so that only those sent after the click are
        // searched.
        int from = server.dots.size();

        // The throttles are reset so the click below is not dropped as too soon after earlier
        // clicks.
        AppTestSupport.passClickThrottles();
        gift.performClick();

        // the ad loaded with the tab shows at once: the ad SDK reports the show to the server
        waitFor(() -> server.dots.subList(from, server.dots.size()).toString().contains("\"eventId\":\"9000000041\""));
    }
}
