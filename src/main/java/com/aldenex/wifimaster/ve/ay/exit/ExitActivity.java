/*
 * Runs the exit screen. It loads a native ad on open, and once the ad closes or fails to load, it
 * hides the ad container, plays a Lottie animation and finishes when the animation ends. Umeng
 * events mark page show, ad show and exit trigger, and a page exposure is tracked. Every finish
 * schedules a delayed check with ToAdInstallOpenController. Pause, resume and destroy are passed
 * on to the loaded ad controller.
 */
package com.aldenex.wifimaster.ve.ay.exit;

import umeng.UmengEventBuilder;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.ThreadUtils;
import com.lib.common.utils.ToastUtils;
import com.to.ad.installopen.InstallOpenCallback;
import com.to.ad.installopen.ToAdInstallOpenController;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

public class ExitActivity extends BaseActivity {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mAnimationView;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    /**
     * Null until onAdLoaded accepts an ad; the lifecycle and back-press methods check for null.
     */
    private NativeAdController nativeAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadNativeAd();
        // Sent right after the ad request starts, before any load result arrives.
        UmengEventBuilder.of("quit_app_show_page").send();
        PageEventTracker.trackPageExposure(AppSaPage.EXIT_APP);
    }

    private void playExitAnimation() {
        // Hides the ad area so that only the animation shows while the screen closes.
        mFlAdContainer.setVisibility(View.GONE);
        mAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishing waits for the animation's end; the cancel and repeat callbacks do
                // nothing.
                finish();
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimationView.playAnimation();
        // Sent when playback starts, once for each call of this method.
        UmengEventBuilder.of("quit_app_trigger").send();
    }

    private void loadNativeAd() {
        // Unlike the full-screen ad page, the source here is a fixed literal rather than a
        // SplashFrom lookup.
        String summaryStr = AppSaPage.EXIT_APP.getPageTitle();
        AdSlotConfig config = new AdSlotConfig.Builder().setTitle(AdScene.NATIVE_EXIT_APP.getAdSceneId())
                .setSummary(AdScene.NATIVE_EXIT_APP.getAdSceneDesc())
                .setSlotType(2)
                .setColor(ContextCompat.getColor(this, R.color.colorAppStyle))
                .setImageUrl("主动打开")
                .setIconUrl(summaryStr)
                .build();
        AdManager.getInstance().loadAd(this, config, new SceneAdClickListener(AdScene.NATIVE_EXIT_APP, "主动打开", summaryStr) {
            @Override
            public void onAdLoaded(NativeAdController nativeAdController, AdInfo2 adInfo2, boolean b) {
                if (ExitActivity.this.isFinishing()) {
                    nativeAdController.onDestroy();
                    return;
                }
                nativeAd = nativeAdController;
                nativeAd.show(ExitActivity.this);
            }

            @Override
            public void onViewRender(View view) {
                super.onViewRender(view);
                // keep the dislike button below the status bar
                View dislikeView = view.findViewById(R.id.btn_dislike);
                if (dislikeView != null){
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dislikeView
                            .getLayoutParams();
                    // The cast requires the button's parent to use margin layout params. The top
                    // margin equals the status bar height in pixels.
                    layoutParams.topMargin = ScreenUtils.getStatusBarHeight(ExitActivity.this);
                    dislikeView.setLayoutParams(layoutParams);
                }
                // Clearing first keeps only the latest rendered ad view in the container.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(view);
                UmengEventBuilder.of("quit_app_show_ad").send();
            }

            @Override
            public void onClosed() {
                // Closing the ad and failing to load it both lead into the same exit animation.
                ExitActivity.this.playExitAnimation();
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                ExitActivity.this.playExitAnimation();
            }

            @Override
            public void onAdClicked(View view) {
            }
        });
    }


    /**
     * Starts the exit screen with fade transitions on the caller and shows a toast right away.
     */
    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ExitActivity.class));
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
        ToastUtils.show("正在退出...");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs 800 ms after super.finish. The dialog result is only logged, and the click callback
        // is empty.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
              ToAdInstallOpenController.showDialogIfAllowed(new InstallOpenCallback() {
                    @Override
                    public void onResult(int openResult) {
                        LogUtils.log("ToAdInstallOpenController", openResult);
                    }

                    @Override
                    public void onAppDialogClick(int openResult) {

                    }
                });
            }
        }, 800);
    }

    @Override
    public void onBackPressed() {
        // let the ad handle the back press first
        if (nativeAd != null && nativeAd.isReady()){
            // While the ad is ready, back is swallowed; leaving then goes through onClosed and the
            // animation.
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimationView != null) {
            // Drops the listener added in playExitAnimation, so a late animation end can no longer
            // call finish on this destroyed activity.
            mAnimationView.removeAllAnimatorListeners();
        }
        if (nativeAd != null){
            // The controller is released here in onDestroy, not in finish as in the full-screen ad
            // activity.
            nativeAd.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAd != null){
            nativeAd.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAd != null){
            nativeAd.onResume();
        }
    }
}
