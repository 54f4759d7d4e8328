/*
 * Runs a phone-cooling screen in three stages. First, a scan animation plays while a view model
 * loads the installed apps, and a temperature-based header appears only once both have finished.
 * When the view model then emits an app count, the scan UI is torn down and a finish animation
 * plays. That animation ends in an interaction ad if one has loaded and not been closed, or else
 * in the clean-result fragment. Closing the ad also leads to the result. Because these callbacks
 * can arrive in any order, the flags dataLoaded, animationFinished, resultShown and adClosed gate
 * each stage.
 */
package confused;

import ads.config.AdConfigHolder;
import ads.config.AutoAdManager;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cnm.much.wifi.R;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.TemperatureUtils;
import com.lib.common.utils.ToolbarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdLoader;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.CoolingScanResultFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainStateHolder;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;
import umeng.UmengEventBuilder;

/**
 * Implements View.OnClickListener, but the only view given this listener in bindViews is the
 * cancel text.
 */
public class CA extends BaseActivity implements View.OnClickListener {


    ViewGroup rootLayout;

    /**
     * Stays null until onAdLoaded runs; while it is null, showInteractionAd goes straight to the
     * clean result.
     */
    private AdShowable interactionAd;
    private AdLoader adLoader;
    /**
     * Set when the ad reports it was closed, so showInteractionAd will not show the same ad again
     * and falls through to the result instead.
     */
    private boolean adClosed;

//  Top toolbar

    CommonHeaderView toolBar;

    TextView subtitleView;
    ImageView headImage;

    ViewGroup scanResultHead;
    LottieAnimationView coolingScanAnimation;

    TextView titleView;
    LottieAnimationView coolingAnimation;

    ImageView snowBanner;

//   Bottom button cancel

    TextView cancelView;

    /**
     * Intent extra holding whether the cooling runs automatically; initData reads it and
     * showScanResultFragment forwards it as "args_auto_cooling".
     */
    private static final String AUTO_OPT_KEY = "intent_key_auto_opt";
    private CoolingScanResultFragment scanResultFragment;
    /**
     * animationFinished and dataLoaded are set by separate callbacks, and tryShowResultHeader acts
     * only when both are true, so whichever callback arrives second shows the header.
     */
    private boolean animationFinished = false;
    private boolean dataLoaded = false;

//  Set once the clean result has been shown

    private boolean resultShown;
    private boolean autoCooling = false;
    private AppListViewModel coolingViewModel;
    private int splashFrom;
    /**
     * The same scene is posted on the EventBus at startup and handed to the clean-result fragment,
     * so both refer to one ad scene.
     */
    private static final AdScene resultAdScene = AdScene.NATIVE_INTERNAL;

    /**
     * autoOpt is true when AutoAdManager reports auto mode or when splashFrom is a valid source.
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, because Android refuses to start
     * an activity from such a context without it.
     */
    public static void start(Context context, int splashFrom) {
        Intent intent = new Intent(context, CA.class);
        boolean autoOpt = AutoAdManager.isAuto() || SplashFrom.isValidFrom(splashFrom);
        intent.putExtra(AUTO_OPT_KEY, autoOpt);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, splashFrom);
        context.startActivity(intent);
    }

    private void bindViews() {

        rootLayout = findViewById(R.id.lay_root);

        toolBar = findViewById(R.id.tool_bar);

        headImage = findViewById(R.id.iv_head);
        scanResultHead = findViewById(R.id.lay_scan_result_head);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);

        coolingScanAnimation = findViewById(R.id.lottie_cooling_scan);
        coolingAnimation = findViewById(R.id.lottie_cooling);

        snowBanner = findViewById(R.id.iv_snow_banner);

        cancelView = findViewById(R.id.tv_cancel);

        // The click goes to onClick, which routes tv_cancel to closeByUser.
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * scanResultFragment is still null if the app list has not been emitted yet; isAdded also
     * skips a fragment whose transaction never attached it.
     */
    private void removeScanResultFragment() {
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .remove(scanResultFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * splashFrom must be read from the intent before loadInteractionAds runs, because the ad scene
     * and ad configs depend on it.
     */
    private void initData() {
        Intent intent = getIntent();
        autoCooling = intent.getBooleanExtra(AUTO_OPT_KEY, false);
        splashFrom = SplashFrom.getFrom(intent);

        ToolbarUtils.setup(this, toolBar);
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });

        loadInteractionAds();
        registerEventBus();

        // Both observers are registered before startCoolingAnimation calls loadInstalledApps, so
        // the first emission of apps is not missed.
        coolingViewModel = ViewModelProviders.of(this).get(AppListViewModel.class);
        coolingViewModel.apps.observe(this, appModels -> {
            dataLoaded = true;
            tryShowResultHeader();
            showScanResultFragment();
        });
        // A count emission is taken as the cooling action itself: it logs the button event and
        // starts the finish animation, whatever the value.
        coolingViewModel.appCount.observe(this, integer -> {
            UmengEventBuilder.of("click_phone_cool_btn").send();
            playCoolingFinishAnimation();
        });
        startCoolingAnimation();

        UmengEventBuilder.of("show_phone_cool_detail").send();

        // The cancel option is shown only for an external entry with the ad cache enabled; in
        // every other case it stays INVISIBLE and keeps its layout space.
        if (SplashFrom.isExternalFrom(splashFrom) && AdConfigHolder.isCacheEnabled()) {
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The interaction scene is OUTSIDE for external entries and INTERNAL otherwise. The reward
     * config always uses REWARD_VIDEO_INTERNAL. The builder fields carry the scene description,
     * scene id, source name and page title.
     */
    private void loadInteractionAds() {
        AdScene interactionScene;
        if (SplashFrom.isExternalFrom(splashFrom)) {
            interactionScene = AdScene.INTERACTION_VIDEO_OUTSIDE;
        } else {
            interactionScene = AdScene.INTERACTION_VIDEO_INTERNAL;
        }
        AdSlotConfig interactionAdConfig = new AdSlotConfig.Builder()
                .setSummary(interactionScene.getAdSceneDesc())
                .setTitle(interactionScene.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.COOLING_DETAIL.getPageTitle())
                .build();

        AdSlotConfig rewardAdConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.COOLING_DETAIL.getPageTitle())
                .build();

        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(this, interactionAdConfig, rewardAdConfig, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable ad, AdInfo2 config) {
                // When the ad loads after the result has already appeared, showInteractionAd is
                // called at once; before that point the ad is only stored until the finish
                // animation ends.
                interactionAd = ad;
                if (resultShown) {
                    showInteractionAd();
                }
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                // adClosed is set before showCleanResult so that later showInteractionAd calls
                // skip the ad; showCleanResult ignores repeat calls.
                adClosed = true;
                showCleanResult();
            }
        });
    }

    /**
     * A reading of zero or below is treated as unavailable and replaced by 35, which falls in the
     * middle subtitle band (30 up to 40).
     */
    private float getTemperature() {
        float temperature = TemperatureUtils.getTemperature();
        if (temperature <= 0) {
            temperature = 35f;
        }
        return temperature;
    }


    private void startCoolingAnimation() {
        coolingViewModel.loadInstalledApps();
        coolingScanAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Fades the finished scan animation out over 300 ms instead of hiding it at once.
                coolingScanAnimation.animate()
                        .alpha(0)
                        .setDuration(300);
                animationFinished = true;

                tryShowResultHeader();
            }
        });
        coolingScanAnimation.playAnimation();
    }


    private void showScanResultFragment() {
        scanResultFragment = new CoolingScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("args_auto_cooling", autoCooling);
        scanResultFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_scan_result, scanResultFragment)
                .commitAllowingStateLoss();

        PageEventTracker.trackPageExposure(AppSaPage.COOLING_DETAIL);
    }

    /**
     * Subtitle bands: below 30 uses subtitle1, 30 up to below 40 uses subtitle2, and 40 or above
     * uses subtitle3. For example, 42.5 selects subtitle3 and the fallback 35 selects subtitle2.
     */
    private void tryShowResultHeader() {
        if (dataLoaded && animationFinished) {
            float temperature = getTemperature();
            int titleId;
            if (temperature < 30.0f) {
                titleId = R.string.cooling_scan_result_subtitle1;
            } else if (temperature < 40f) {
                titleId = R.string.cooling_scan_result_subtitle2;
            } else {
                titleId = R.string.cooling_scan_result_subtitle3;
            }
            subtitleView.setText(titleId);

            scanResultHead.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before animating to 1, so the header fades in from transparent
            // even though it was just made visible.
            scanResultHead.setAlpha(0);
            scanResultHead.animate().alpha(1).setDuration(300);
        }
    }

    /**
     * Posts a SceneHolder carrying resultAdScene on the default EventBus; nothing is registered as
     * a subscriber here.
     */
    private void registerEventBus() {
        org.greenrobot.eventbus.EventBus
                .getDefault()
                .post(new SceneHolder(resultAdScene));

    }

    public void closeByUser() {
        UmengEventBuilder.of("click_close_from_phone_cool_detail").send();
        finish();
    }


    @Override
    public void finish() {
        // When the main screen is not visible, it is reopened with "intent_key_disable_paper" so
        // that leaving the cooling screen does not drop the user out of the app. The toolbar icon,
        // closeByUser and back all come through here.
        if (!MainStateHolder.getInstance().isMainVisible()) {
            Intent intent = new Intent(CA.this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        // A full-screen native ad is launched on exit only after the clean result has been shown.
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, splashFrom, 2);
        }
        super.finish();
        // The entry-key notice is posted after super.finish, so subscribers learn that cooling has
        // ended.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder("key_main_entry_cooling"));
    }

    // Shows the loaded interaction ad, or the result directly when there is none
    public void showInteractionAd() {
        // Shows the ad only when one has loaded and has not been closed; otherwise it jumps to the
        // result.
        if (interactionAd != null && !adClosed) {
            interactionAd.show(this);
        } else {
            showCleanResult();
        }
    }

    /**
     * Called from the ad close callback and from the showInteractionAd fallback; the resultShown
     * guard makes sure the background swap and fragment replace happen only once.
     */
    public void showCleanResult() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        rootLayout.setBackgroundResource(R.drawable.bg_cool_down_finish);
        coolingAnimation.setVisibility(View.INVISIBLE);
        snowBanner.setVisibility(View.VISIBLE);
        // The title string is parsed with Html.fromHtml so that markup inside the resource is
        // rendered; 2 is passed through to the fragment unchanged.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cooling_result_title)),
                getString(R.string.cooling_result_subtitle), resultAdScene, 2);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();

    }


    public void playCoolingFinishAnimation() {

        // Hides cancel so the user cannot leave through it while the finish sequence runs.
        cancelView.setVisibility(View.INVISIBLE);

        if (coolingScanAnimation != null && coolingScanAnimation.isAnimating()) {
            coolingScanAnimation.cancelAnimation();
        }
        headImage.setVisibility(View.GONE);
        scanResultHead.setVisibility(View.GONE);
        // The scan header, head image and scan fragment are cleared so that only the finish
        // animation remains on screen.
        removeScanResultFragment();

        coolingAnimation.setVisibility(View.VISIBLE);
        // When the finish animation ends it hands off to showInteractionAd, which leads to either
        // the ad or the clean result.
        coolingAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showInteractionAd();
            }
        });
        coolingAnimation.playAnimation();

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while coolingAnimation.isAnimating() is true, so the finish sequence is not
        // cut short.
        if (coolingAnimation != null && coolingAnimation.isAnimating()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooling;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The ad loader is released on destroy; the null check covers a destroy that happens
        // before initData created it.
        super.onDestroy();
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (R.id.tv_cancel == view.getId()) {
            closeByUser();
        }
        // Every click is reported to the Sensors tracker, whether or not it was the cancel view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
