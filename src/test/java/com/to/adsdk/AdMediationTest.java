/*
 * Runs each ad format through AdManager on a waterfall that scene() writes into SpCache under the
 * scene's name. The AdSlotConfig it returns carries that name as its title, which is how loadAd
 * finds the waterfall. The listeners append to events, and idle() drains the main looper so that
 * callbacks fire before the assertions. The class rule starts one server for every test. tearDown
 * clears the abnormal-user flag, lets the server settle, and resets process state, so nothing
 * carries over between tests.
 */
package com.to.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.AppTestSupport;
import com.google.gson.JsonObject;
import com.aldenex.wifimaster.R;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.base.common.SpCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.abnormal.AbnormalAdManager;
import ad.banner.BannerAdListener;
import ad.banner.BannerAdView;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.interstitial.InterstitialAdController;
import ad.sdk.model.interstitial.InterstitialListenerAdapter;
import ad.sdk.model.nativead.NativeAdController;
import ad.sdk.model.nativead.NativeAdListener;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import standin.server.StandInServer;

/**
 * Each format through the app's facade on a scene waterfall stored the way AdConfigHelper stores the
 * server's getPayPlanScene answer; the ad networks are the stand-ins in stubs/, the server the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {

    /**
     * Static, because the class rule hands over the started server before any test instance
     * exists.
     */
    private static StandInServer server;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    private FragmentActivity activity;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty event log.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // The manager is initialised before each test, and the activity is taken through its full
        // setup lifecycle before any load.
        AdManager.getInstance().init();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Without this reset, a test that flags the user as abnormal would block loads in later
        // tests.
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":false}");
        AppTestSupport.settle(server);
        AppTestSupport.freshProcess();
    }

    /** Stores a scene's waterfall, one config per platform, none with an app id of its own (b1, b2). */
    private static AdSlotConfig scene(String scene, String... platforms) throws Exception {
        // Each entry's oldUserAdsId is the platform, then "_", then the scene; for example,
        // platform "1" on scene "native" gives "1_native", the title the native test expects.
        JSONArray list = new JSONArray();
        for (String platform : platforms) {
            list.put(new JSONObject().put("id", scene + platform).put("adsPlatform", platform)
                    .put("oldUserAdsId", platform + "_" + scene).put("b1", "").put("b2", "").put("extra", ""));
        }
        SpCache.getInstance("sp_name_tosdk_ad_config").putString(scene, list.toString());
        return new AdSlotConfig.Builder().setTitle(scene).setSummary("test").build();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One-element arrays serve as out-parameters, because the anonymous listener can capture only
     * effectively final locals.
     */
    private RewardVideoListenerAdapter rewardListener(final RewardVideoAd[] loaded, final AdInfo2[] rewardInfo) {
        return new RewardVideoListenerAdapter() {
            @Override
            public void onAdLoaded(RewardVideoAd ad, AdInfo2 adInfo, boolean cache) {
                // The cache flag tells an ad taken from the preload cache apart from a fresh load.
                events.add("loaded" + (cache ? " from cache" : ""));
                loaded[0] = ad;
            }

            @Override
            public void onPlayFailed(AdErrorInfo errorInfo, AdInfo2 adInfo) {
                events.add("error " + errorInfo.getCode());
            }

            @Override
            public void onAdShow(AdInfo2 adInfo) {
                events.add("show");
            }

            @Override
            public void onReward(AdInfo2 adInfo) {
                events.add("reward");
                rewardInfo[0] = adInfo;
            }

            @Override
            public void onClosed(AdInfo2 adInfo) {
                events.add("close");
            }
        };
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndClosesWithItsVerificationData() throws Exception {
        RewardVideoAd[] loaded = new RewardVideoAd[1];
        AdInfo2[] rewardInfo = new AdInfo2[1];
        AdManager.getInstance().loadAd(activity, scene("reward", "1"), rewardListener(loaded, rewardInfo));
        idle();
        loaded[0].show(activity);
        idle();
        assertEquals("[loaded, show, reward, close]", events.toString());
        assertNotNull(rewardInfo[0].getAdTraceId());
        // The reward callback's info carries a trace id that equals its callback trace id.
        assertEquals(rewardInfo[0].getAdTraceId(), rewardInfo[0].getCallbackAdTraceId());
    }

    @Test
    public void interstitialLoadsAndShowsThroughItsController() throws Exception {
        final InterstitialAdController[] loaded = new InterstitialAdController[1];
        AdManager.getInstance().loadAd(activity, scene("interstitial", "3"), new InterstitialListenerAdapter() {
            @Override
            public void onLoaded(InterstitialAdController controller, AdInfo2 adInfo, boolean cache) {
                loaded[0] = controller;
            }

            @Override
            public void onShow(AdInfo2 adInfo) {
                events.add("show");
            }

            @Override
            public void onClose(AdInfo2 adInfo) {
                events.add("close");
            }
        });
        idle();
        // show returns true once the ad is displayed.
        assertTrue(loaded[0].show(activity));
        idle();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void nativeAdRendersItsTemplateAndReportsTheClick() throws Exception {
        final View[] rendered = new View[1];
        final NativeAdController[] loaded = new NativeAdController[1];
        AdManager.getInstance().loadAd(activity, scene("native", "1"), new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAdController controller, AdInfo2 adInfo, boolean cache) {
                loaded[0] = controller;
            }

            @Override
            public void onAdError(AdErrorInfo error) {
                events.add("error " + error.getCode());
            }

            @Override
            public void onAdClicked(View view) {
                events.add("click");
            }

            @Override
            public void onViewRender(View view) {
                rendered[0] = view;
            }
        });
        idle();
        loaded[0].show(activity);
        idle();
        activity.setContentView(rendered[0]);
        TextView title = rendered[0].findViewById(R.id.native_ad_title);
        // The title shows the oldUserAdsId of platform 1 for the scene "native".
        assertEquals("1_native", title.getText().toString());
        rendered[0].findViewById(R.id.native_ad_install_btn).performClick();
        assertEquals("[click]", events.toString());
    }

    @Test
    public void bannerFallsBackFromANetworkWithoutBannersAndShowsInItsParent() throws Exception {
        final BannerAdView[] loaded = new BannerAdView[1];
        // The waterfall tries platform 3 first and then 1; the banner is delivered after the
        // fallback.
        AdManager.getInstance().loadAd(activity, scene("banner", "3", "1"), new BannerAdListener() {
            @Override
            public void onBannerLoaded(BannerAdView ad, AdInfo2 adInfo, boolean manual) {
                loaded[0] = ad;
            }
        });
        idle();
        FrameLayout parent = new FrameLayout(activity);
        // show adds a wrapper view to the parent; the network's own banner view is that wrapper's
        // first child.
        loaded[0].show(parent);
        assertEquals("com.anythink.banner.api.ATBannerView",
                ((ViewGroup) parent.getChildAt(0)).getChildAt(0).getClass().getName());
    }

    @Test
    public void splashIsLoadedThenShownInTheContainerAndDismissedOnce() throws Exception {
        scene("splash", "1");
        final FrameLayout container = new FrameLayout(activity);
        final BaseSplashAdWrapper[] loaded = new BaseSplashAdWrapper[1];
        // The full package name is needed because the imported AdManager comes from ad.sdk.model;
        // the tag "splash" matches the waterfall stored by scene("splash", "1").
        com.to.adsdk.AdManager.getInstance().showAdInContainer(activity, new AdSlot2.AdSlotBuilder("10")
                .withTag("splash").build(), container, new AdEventCallback() {
            public void onAdFailed(AdErrorInfo error, AdInfo2 adInfo) { events.add("error"); }
            public void onAdRequest(AdInfo2 adInfo) { events.add("request"); }
            public void onAdShown(AdInfo2 adInfo) { events.add("show"); }
            public void onAdClicked(AdInfo2 adInfo) { events.add("click"); }
            public void onAdDismissed(AdInfo2 adInfo) { events.add("dismiss"); }
            public void onAdLoaded(BaseSplashAdWrapper wrapper, AdInfo2 adInfo) {
                events.add("loaded");
                loaded[0] = wrapper;
            }
        });
        idle();
        loaded[0].showAd(activity, container);
        idle();
        // Dismiss is reported exactly once, and the container stays visible afterwards.
        assertEquals("[loaded, show, dismiss]", events.toString());
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void waterfallHandsOnPastANetworkThatCannotStartAndOneWithoutLoader() throws Exception {
        RewardVideoAd[] loaded = new RewardVideoAd[1];
        // Platforms 2 and 4 are skipped without any error event, and platform 1 loads, so the log
        // holds only "loaded".
        AdManager.getInstance().loadAd(activity, scene("fallback", "2", "4", "1"), rewardListener(loaded, new AdInfo2[1]));
        idle();
        assertEquals("[loaded]", events.toString());

        events.clear();
        AdManager.getInstance().loadAd(activity, scene("nothing", "2", "4"), rewardListener(loaded, new AdInfo2[1]));
        idle();
        // When no platform in the waterfall can load, the listener gets a single error with code
        // -9998.
        assertEquals("[error -9998]", events.toString());
    }

    @Test
    public void preloadedAdIsFoundInTheCacheAndUsedOnce() throws Exception {
        AdSlotConfig config = scene("cached", "1");
        AdManager.getInstance().preloadRewardVideoAd(activity, config);
        idle();
        // The preload leaves an ad ready for the "cached" scene.
        assertTrue(AdManager.getInstance().isReady("cached"));
        RewardVideoAd[] loaded = new RewardVideoAd[1];
        AdManager.getInstance().loadAd(activity, config, rewardListener(loaded, new AdInfo2[1]));
        idle();
        assertEquals("[loaded from cache]", events.toString());
        // Taking the preloaded ad empties the cache, so isReady turns false and the ad is used
        // only once.
        assertFalse(AdManager.getInstance().isReady("cached"));
        loaded[0].show(activity);
        idle();
        assertEquals("[loaded from cache, show, reward, close]", events.toString());
    }

    @Test
    public void abnormalUserIsBlockedByTheServerFlagAndByTheShowRule() throws Exception {
        AdSlotConfig config = scene("abnormal", "1");
        RewardVideoAd[] loaded = new RewardVideoAd[1];
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":true}");
        AdManager.getInstance().loadAd(activity, config, rewardListener(loaded, new AdInfo2[1]));
        // With the flag set, loadAd reports -9990 before the looper is idled.
        assertEquals("[error -9990]", events.toString());

        events.clear();
        // With the rule ruleValue 1 on "show", the first load succeeds, and after one show the
        // next load fails with -9990.
        AbnormalAdManager.getInstance().parseConfig("{\"abnormalUser\":false,\"ruleList\":[{\"ruleField\":\"show\",\"ruleValue\":1}]}");
        AdManager.getInstance().loadAd(activity, config, rewardListener(loaded, new AdInfo2[1]));
        idle();
        loaded[0].show(activity);
        idle();
        AdManager.getInstance().loadAd(activity, config, rewardListener(loaded, new AdInfo2[1]));
        assertEquals("[loaded, show, reward, close, error -9990]", events.toString());
    }

    /** A shown ad reaches the server as the SDK's show report, naming the format and the network's placement. */
    @Test
    public void shownAdReachesTheServerAsItsShowReport() throws Exception {
        AppTestSupport.agree(activity);
        AppTestSupport.settle(server);
        RewardVideoAd[] loaded = new RewardVideoAd[1];
        AdManager.getInstance().loadAd(activity, scene("reported", "1"), rewardListener(loaded, new AdInfo2[1]));
        idle();
        // from marks how many reports had arrived before the show, so only the reports sent after
        // it are searched.
        int from = server.dots.size();
        loaded[0].show(activity);
        AppTestSupport.settle(server);
        JsonObject shown = null;
        // The dots list is read while holding the server's lock.
        synchronized (server) {
            for (JsonObject dot : server.dots.subList(from, server.dots.size())) {
                // The loop keeps the last report that contains this event id.
                shown = dot.toString().contains("\"eventId\":\"9000000041\"") ? dot : shown;
            }
        }
        assertNotNull("no show report", shown);
        assertEquals("14", shown.get("b1").getAsString());
        // b3 holds the placement id "1_reported", which is platform 1's oldUserAdsId for this
        // scene.
        assertEquals("1_reported", shown.get("b3").getAsString());
    }
}
