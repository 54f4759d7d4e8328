package confused;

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

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToolbarUtils;
import com.aldenex.wifimaster.R;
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
import com.aldenex.wifimaster.ve.fragment.AccelerateScanResultFragment;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainStateHolder;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone speed-up, hosted the way CA hosts cooling: scan animation and running apps
 * (AccelerateScanResultFragment), speed-up animation, interaction or reward ad, result page.
 */
public class Acc extends BaseActivity {

    private static final String AUTO_OPT_KEY = "intent_key_auto_opt";
    private static final AdScene resultAdScene = AdScene.NATIVE_INTERNAL;

    private LottieAnimationView accAnimation;
    private AccelerateScanResultFragment scanResultFragment;
    private AppListViewModel viewModel;
    private AdShowable interactionAd;
    private AdLoader adLoader;
    private boolean adClosed;
    private boolean resultShown;
    private int splashFrom;
    private int accCount;

    public static void start(Context context, int splashFrom) {
        Intent intent = new Intent(context, Acc.class);
        intent.putExtra(AUTO_OPT_KEY, AutoAdManager.isAuto() || SplashFrom.isValidFrom(splashFrom));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, splashFrom);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate;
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
        accAnimation = findViewById(R.id.lottie_acc);
        loadInteractionAd();
        EventBus.getDefault().post(new SceneHolder(resultAdScene));

        viewModel = ViewModelProviders.of(this).get(AppListViewModel.class);
        viewModel.apps.observe(this, apps -> {
            if (scanResultFragment == null) {
                scanResultFragment = AccelerateScanResultFragment.newInstance(getIntent().getBooleanExtra(AUTO_OPT_KEY, false));
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .add(R.id.fl_scan_result, scanResultFragment)
                        .commitAllowingStateLoss();
            }
        });
        // The fragment posts how many apps were selected once its rows have slid out.
        viewModel.appCount.observe(this, count -> {
            accCount = count;
            playAccAnimation();
        });
        viewModel.loadInstalledApps();
        LottieAnimationView scanAnimation = findViewById(R.id.lottie_acc_scan);
        scanAnimation.playAnimation();
        PageEventTracker.trackPageExposure(AppSaPage.ACC_DETAIL);
    }

    private void loadInteractionAd() {
        AdScene interactionScene = SplashFrom.isExternalFrom(splashFrom) ? AdScene.INTERACTION_VIDEO_OUTSIDE : AdScene.INTERACTION_VIDEO_INTERNAL;
        AdSlotConfig interactionAdConfig = new AdSlotConfig.Builder()
                .setSummary(interactionScene.getAdSceneDesc())
                .setTitle(interactionScene.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.ACC_DETAIL.getPageTitle())
                .build();
        AdSlotConfig rewardAdConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.ACC_DETAIL.getPageTitle())
                .build();
        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(this, interactionAdConfig, rewardAdConfig, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable ad, AdInfo2 info) {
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
                adClosed = true;
                showCleanResult();
            }
        });
    }

    private void playAccAnimation() {
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(scanResultFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.lottie_acc_scan).setVisibility(View.INVISIBLE);
        accAnimation.setVisibility(View.VISIBLE);
        accAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showInteractionAd();
            }
        });
        accAnimation.playAnimation();
    }

    private void showInteractionAd() {
        if (interactionAd != null && !adClosed) {
            interactionAd.show(this);
        } else {
            showCleanResult();
        }
    }

    private void showCleanResult() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        accAnimation.setVisibility(View.INVISIBLE);
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.acc_result_title, String.valueOf(accCount))),
                getString(R.string.acc_result_subtitle), resultAdScene, CommonCleanResultFragment.FUNC_ACC_RESULT);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The speed-up animation runs to its end.
        if (accAnimation != null && accAnimation.isAnimating()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        if (!MainStateHolder.getInstance().isMainVisible()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, splashFrom, CommonCleanResultFragment.FUNC_ACC_RESULT);
        }
        super.finish();
        EventBus.getDefault().post(new StringHolder("key_main_entry_speedup"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }
}
