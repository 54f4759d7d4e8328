package confused;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToolbarUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.FlagHolder;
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
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

/**
 * Wi-Fi speed-up, hosted the way CA hosts cooling: the optimise animation with its steps, then the
 * interaction or reward ad, then the result page. Once it has run, netOptMode is on and percent
 * holds the gain that the Wi-Fi status card and the result page show.
 */
public class WOA extends BaseActivity {

    private static final String AUTO_START_KEY = "intent_key_auto_start";
    private static final AdScene resultAdScene = AdScene.NATIVE_INTERNAL;
    private static final long OPTIMIZE_MILLIS = 3000;

    /** True once an optimisation has finished in this process. */
    public static boolean netOptMode;
    /** The speed gain of the last optimisation, in percent. */
    public static int percent;

    private LottieAnimationView optimizeAnimation;
    private TextView percentView;
    private TextView stepView;
    private ValueAnimator progressAnimator;
    private AdShowable interactionAd;
    private AdLoader adLoader;
    private boolean adClosed;
    private boolean resultShown;
    private int splashFrom;

    public static void start(Context context, int splashFrom) {
        start(context, splashFrom, false);
    }

    /**
     * autoStart marks the open made by the auto-start permission flow, which goes on (MessageEvent
     * 266) when this page closes.
     */
    public static void start(Context context, int splashFrom, boolean autoStart) {
        Intent intent = new Intent(context, WOA.class);
        intent.putExtra(AUTO_START_KEY, autoStart);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, splashFrom);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        splashFrom = SplashFrom.getFrom(getIntent());
        CommonHeaderView toolBar = findViewById(R.id.tool_bar);
        ToolbarUtils.setup(this, toolBar);
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });
        optimizeAnimation = findViewById(R.id.lottie_optimize);
        percentView = findViewById(R.id.tv_percent);
        stepView = findViewById(R.id.tv_step);
        loadInteractionAd();
        EventBus.getDefault().post(new SceneHolder(resultAdScene));
        startOptimize();
        PageEventTracker.trackPageExposure(AppSaPage.NET_OPT_DETAIL);
    }

    private void loadInteractionAd() {
        AdScene interactionScene = SplashFrom.isExternalFrom(splashFrom) ? AdScene.INTERACTION_VIDEO_OUTSIDE : AdScene.INTERACTION_VIDEO_INTERNAL;
        AdSlotConfig interactionAdConfig = new AdSlotConfig.Builder()
                .setSummary(interactionScene.getAdSceneDesc())
                .setTitle(interactionScene.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.NET_OPT_DETAIL.getPageTitle())
                .build();
        AdSlotConfig rewardAdConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.NET_OPT_DETAIL.getPageTitle())
                .build();
        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(this, interactionAdConfig, rewardAdConfig, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable ad, AdInfo2 info) {
                interactionAd = ad;
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                adClosed = true;
                showResult();
            }
        });
    }

    /**
     * The percentage climbs to 100 while the step line moves through the three steps; at the end
     * the gain is fixed and the Wi-Fi status card hears of it (FlagHolder).
     */
    private void startOptimize() {
        final int[] steps = {R.string.wifi_optimize_step_1, R.string.wifi_optimize_step_2, R.string.wifi_optimize_step_3};
        optimizeAnimation.playAnimation();
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(OPTIMIZE_MILLIS);
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            percentView.setText(value + "%");
            stepView.setText(steps[Math.min(steps.length - 1, value * steps.length / 100)]);
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                optimizeAnimation.cancelAnimation();
                percent = 10 + new Random().nextInt(21);
                netOptMode = true;
                EventBus.getDefault().post(new FlagHolder(true));
                showInteractionAd();
            }
        });
        progressAnimator.start();
    }

    private void showInteractionAd() {
        if (interactionAd != null && !adClosed) {
            interactionAd.show(this);
        } else {
            showResult();
        }
    }

    private void showResult() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        optimizeAnimation.setVisibility(View.INVISIBLE);
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.wifi_optimize_result_title, percent + "%")),
                getString(R.string.wifi_optimize_result_subtitle), resultAdScene, CommonCleanResultFragment.FUNC_NET_OPT_RESULT);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The optimisation runs to its end.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, splashFrom, CommonCleanResultFragment.FUNC_NET_OPT_RESULT);
        }
        super.finish();
        if (getIntent().getBooleanExtra(AUTO_START_KEY, false)) {
            EventBusHelper.post(new MessageEvent(266));
        }
        EventBus.getDefault().post(new StringHolder("key_entry_main_other"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }
}
