/*
 * Base for tool pages that start loading an interaction or reward ad as soon as they open and
 * later swap a result fragment into fl_result. initData reads the launch source, wires the header,
 * starts the ad load, posts the result ad scene on EventBus and records page exposure. Three
 * fields tie the pieces together: interactionAd holds a loaded ad, adClosed records that it was
 * dismissed, and resultShown makes showResult run once and tells finish whether to open the
 * full-screen native ad. A subclass calls showInteractionAd when its work ends; the result follows
 * either directly or when the ad closes.
 */
package com.aldenex.wifimaster.ve.ay;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToolbarUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.SceneHolder;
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

/**
 * A tool page that ends the way CA ends cooling: once the subclass's work is done
 * (showInteractionAd), the interaction or reward ad, then the result page in fl_result; leaving
 * after the result opens the full-screen native ad. The header (tool_bar) closes the page.
 */
public abstract class ToolResultActivity extends BaseActivity {

    /**
     * Passed both to the EventBus SceneHolder and to the result fragment, so both refer to the
     * same scene.
     */
    private static final AdScene resultAdScene = AdScene.NATIVE_INTERNAL;

    /**
     * Launch source read from the intent; it selects the internal or outside interaction scene,
     * goes into both ad configs and is handed to the full-screen native ad on finish.
     */
    private int splashFrom;
    private AdShowable interactionAd;
    private AdLoader adLoader;
    private boolean adClosed;
    private boolean resultShown;

    protected abstract AppSaPage getStatisticPage();

    /** The result page's entrance, CommonCleanResultFragment.FUNC_*. */
    protected abstract int getResultFunction();

    protected abstract CharSequence getResultTitle();

    protected abstract String getResultSubtitle();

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
        loadInteractionAd();
        EventBus.getDefault().post(new SceneHolder(resultAdScene));
        PageEventTracker.trackPageExposure(getStatisticPage());
    }

    private void loadInteractionAd() {
        // Pages opened from outside the app use the outside interaction scene and all others the
        // internal one; the reward config below always uses the internal reward scene.
        AdScene interactionScene = SplashFrom.isExternalFrom(splashFrom) ? AdScene.INTERACTION_VIDEO_OUTSIDE : AdScene.INTERACTION_VIDEO_INTERNAL;
        AdSlotConfig interactionAdConfig = new AdSlotConfig.Builder()
                .setSummary(interactionScene.getAdSceneDesc())
                .setTitle(interactionScene.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(getStatisticPage().getPageTitle())
                .build();
        AdSlotConfig rewardAdConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(getStatisticPage().getPageTitle())
                .build();
        // Kept in a field so onDestroy can release it.
        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(this, interactionAdConfig, rewardAdConfig, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable ad, AdInfo2 info) {
                interactionAd = ad;
                // An ad that arrives after the result is up is still shown over it, as in CA.
                if (resultShown) {
                    showInteractionAd();
                }
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                // Set before showResult so that a later showInteractionAd call shows the result
                // rather than the closed ad again.
                adClosed = true;
                showResult();
            }
        });
    }

    /**
     * Shows the loaded interaction ad, or the result directly when there is none.
     */
    protected void showInteractionAd() {
        // Example: if the load has not finished when the work ends, interactionAd is null and the
        // result shows at once; when the ad then arrives, onAdLoaded sees resultShown, calls back
        // here, and the ad is shown over the result.
        if (interactionAd != null && !adClosed) {
            interactionAd.show(this);
        } else {
            showResult();
        }
    }

    protected void showResult() {
        // Both the closing ad and a direct call can reach here; the flag keeps the fragment from
        // being added twice.
        if (resultShown) {
            return;
        }
        resultShown = true;
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                getResultTitle(), getResultSubtitle(), resultAdScene, getResultFunction());
        // commitAllowingStateLoss lets the swap go through even if an ad callback arrives after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // Leaving before any result was shown skips the full-screen native ad; the header icon,
        // which calls finish, takes this path too.
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, splashFrom, getResultFunction());
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adLoader is null only if initData never ran.
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }
}
