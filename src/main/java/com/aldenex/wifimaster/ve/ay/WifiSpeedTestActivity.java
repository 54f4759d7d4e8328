/*
 * Runs a network speed test in three stages, measured by a view model whose LiveData observers
 * chain them: a positive value starts the next stage, and a zero or negative one shows a toast and
 * stops. The download and upload values each drive a gauge animation. The end of the download
 * animation starts the upload stage, and the end of the upload animation leads to an interstitial
 * ad or straight to the result fragment. startDelayTest and stopTest attach and detach the
 * observers and flip isTesting, which later steps recheck. A network-state observer stops the test
 * on disconnect. resultShown decides whether finishing opens a full-screen ad page.
 */
package com.aldenex.wifimaster.ve.ay;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import umeng.UmengEventBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ClickChecker;
import com.lib.common.utils.StatusBarHelper;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdLoader;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.core.format.SpeedFormatter;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.viewmodel.SpeedTestViewModel;
import com.aldenex.wifimaster.viewmodel.WifiViewModel;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.widget.CircleProgressView;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.WifiSpeedLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Speed test screen. It runs a delay stage, then a download stage, then an upload stage,
 * and then shows an interstitial ad or the result fragment. Every stage callback checks isTesting,
 * so results that arrive after a stop are dropped.
 */
public class WifiSpeedTestActivity extends BaseActivity {

    /**
     * Scene passed both to the posted scene event and to the result fragment.
     */
    private static final AdScene adScene = AdScene.NATIVE_INTERNAL;

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.tv_delay_v)
    TextView mTvDelay;

    @BindView(R.id.tv_download_v)
    TextView mTvDownload;

    @BindView(R.id.tv_upload_v)
    TextView mTvUpload;

    @BindView(R.id.speed_layout)
    WifiSpeedLayout mWifiSpeedLayout;

    @BindView(R.id.tv_speed_testing)
    TextView mTvSpeedTesting;

    @BindView(R.id.tv_cur_speed)
    TextView mTvCurSpeed;

    @BindView(R.id.btn_operate)
    TextView mBtnOperate;

    @BindView(R.id.lay_testing)
    ViewGroup mTestingLay;

    @BindView(R.id.lay_root)
    ViewGroup mRootLay;

    @BindView(R.id.lottie_delay)
    LottieAnimationView mLottieDelay;

    @BindView(R.id.lottie_download)
    LottieAnimationView mLottieDownload;

    @BindView(R.id.lottie_upload)
    LottieAnimationView mLottieUpload;

    /**
     * True from startDelayTest until stopTest; a late callback that finds it false returns without
     * touching the views.
     */
    private boolean isTesting;
    /**
     * Set only by showResult and read by finish.
     */
    private boolean resultShown;

    /**
     * Stays null until the first network state arrives, so the first emission is never treated as
     * a change.
     */
    private NetworkInfo.DetailedState lastNetworkState;

    private SpeedTestViewModel speedTestViewModel;

    /**
     * Built once in initData so stopTest can remove the same instances that startDelayTest
     * registered.
     */
    private Observer<Long> delayObserver;
    private Observer<Long> downloadSpeedObserver;
    private Observer<Long> uploadSpeedObserver;

    /**
     * Kept from the download stage for the result subtitle.
     */
    private long lastDownloadSpeed;

    private AdLoader adLoader;
    /**
     * Stays null until the loader reports an ad, in which case showInterstitialAd goes straight to
     * the result.
     */
    private AdShowable interstitialAd;

    /**
     * Entry source read from the launching intent; used for ad configs and the full-screen ad page
     * on finish.
     */
    private int sourceType;

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected View getStatusBarView() {
        return mHeaderView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speed_test;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity. The source value stored here is read back in initData.
     */
    public static void start(Context context,  int from) {
        Intent intent = new Intent(context,  WifiSpeedTestActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, from);
        context.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        super.initData(bundle);
        // Paints the status bar fully transparent. The boolean resource then picks light or dark
        // status-bar icons to suit the page background.
        StatusBarUtil.setColor(this, 0, 0);
        sourceType = SplashFrom.getFrom(getIntent());
        boolean lightMode = getResources().getBoolean(R.bool.speed_test_light_mode);
        if (lightMode) {
            StatusBarUtil.setLightMode(this);
        } else {
            StatusBarUtil.setDarkMode(this);
        }
        StatusBarHelper.fitStatusBar(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        // The view model is scoped to this activity and survives recreation, which is why
        // startDelayTest cancels leftover work first.
        speedTestViewModel = new ViewModelProvider(this).get(SpeedTestViewModel.class);

        delayObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long delay) {
                // A null value or one arriving after a stop is ignored.
                if (!isTesting || delay == null) {
                    return;
                }
                // For example a delay of 35 shows "35ms" and starts the download stage. A delay of
                // 0 means the measurement failed, so the test stops with the button still enabled
                // for a retry.
                if (delay > 0) {
                    mTvDelay.setText(delay + "ms");
                    startDownloadTest();
                } else {
                    ToastUtils.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        };

        downloadSpeedObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long downloadSpeed) {
                if (!isTesting || downloadSpeed == null) {
                    return;
                }
                // Stored before the positivity check, so a failed value of 0 is also recorded.
                lastDownloadSpeed = downloadSpeed;
                if (downloadSpeed > 0) {
                    mLottieDownload.setVisibility(View.INVISIBLE);
                    mLottieDownload.cancelAnimation();

                    String speedText = SpeedFormatter.format(downloadSpeed);
                    mTvDownload.setText(speedText);
                    mTvCurSpeed.setText(speedText);
                    // Gauge swings randomly around the measured speed before settling on it
                    Random random = new Random();
                    // With subVal 100 the offset is 612 * 1024 = 626,688. A speed of 5,000,000
                    // gives the points 5,000,000, 5,626,688, 4,373,312 and 5,000,000. The int
                    // product peaks at 1023 * 1024, well inside int range.
                    int subVal = random.nextInt(512);
                    List<Long> data = new ArrayList<>();
                    data.add(downloadSpeed);
                    data.add(downloadSpeed.longValue() + (512 + subVal) * 1024);
                    data.add(downloadSpeed.longValue() - (512 + subVal) * 1024);
                    data.add(downloadSpeed);
                    mWifiSpeedLayout.startSpeedAnimation(data, new CircleProgressView.OnProgressListener() {
                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onFinish() {
                            // Runs only after the gauge settles. startUploadTest rechecks
                            // isTesting because a stop can happen while the animation plays.
                            startUploadTest();
                        }
                    });
                } else {
                    ToastUtils.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        };

        uploadSpeedObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long uploadSpeed) {
                if (!isTesting || uploadSpeed == null) {
                    return;
                }
                if (uploadSpeed > 0) {
                    showUploadSpeed(uploadSpeed);
                } else {
                    ToastUtils.show("网络不稳定，建议重新测速");
                    stopTest(true);
                }
            }
        };

        WifiViewModel wifiViewModel = new ViewModelProvider(this).get(WifiViewModel.class);
        wifiViewModel.networkState.observe(this, new Observer<NetworkInfo.DetailedState>() {
            @Override
            public void onChanged(NetworkInfo.DetailedState state) {
                // A disconnect stops the test and disables the button, but only if a state was
                // already seen.
                if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                    if (lastNetworkState != null) {
                        ToastUtils.show("网络变化，停止测速");
                        stopTest(false);
                    }
                } else {
                    // After a reconnect while stopped, stopTest(true) re-enables the button that a
                    // disconnect had greyed out.
                    if (state == NetworkInfo.DetailedState.CONNECTED) {
                        if (!isTesting && lastNetworkState != null) {
                            stopTest(true);
                        }
                    }
                }
                lastNetworkState = state;
            }
        });

        loadAds();
        postSceneEvent();

        // Ads are requested before the test starts, so an interstitial may be ready by the time
        // upload finishes.
        startDelayTest();
        UmengEventBuilder.of("show_speed_test_detail").send();
        PageEventTracker.trackPageExposure(AppSaPage.NET_NET_SPEED_TEST_DETAIL);
    }

    private void startDownloadTest() {
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();
        mLottieDownload.setVisibility(View.VISIBLE);
        mLottieDownload.playAnimation();
        // Clears the previous value so the field stays empty while the stage runs.
        mTvDownload.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_download_testing);
        speedTestViewModel.startDownloadTest();
    }

    private void startUploadTest() {
        if (!isTesting) {
            return;
        }
        mTvSpeedTesting.setText(R.string.wifi_upload_testing);
        mLottieUpload.setVisibility(View.VISIBLE);
        mLottieUpload.playAnimation();
        mTvUpload.setText(null);
        speedTestViewModel.startUploadTest();
    }

    /**
     * The dial swings around the measured upload rate before settling on it; a swing below zero
     * rests at the dial's zero.
     */
    private void showUploadSpeed(long speedValue) {
        // The list starts at 0 so the dial sweeps up from zero. With subVal 100, subVal2 50 and a
        // speed of 2,000,000 it holds 0, 2,000,000, 2,626,688, 1,373,312, 2,313,344, 1,686,656 and
        // 2,000,000. The 1024L factor keeps the arithmetic in long.
        Random random = new Random();
        int subVal = random.nextInt(512);
        int subVal2 = random.nextInt(256);
        List<Long> data = new ArrayList<>();
        data.add(0L);
        data.add(speedValue);
        data.add(speedValue + (512 + subVal) * 1024L);
        data.add(speedValue - (512 + subVal) * 1024L);
        data.add(speedValue + (256 + subVal2) * 1024L);
        data.add(speedValue - (256 + subVal2) * 1024L);
        data.add(speedValue);
        String speedText = SpeedFormatter.format(speedValue);
        // The current-speed text updates at once, but the upload field is filled only when the
        // animation ends.
        mTvCurSpeed.setText(speedText);
        mWifiSpeedLayout.startSpeedAnimation(data, new CircleProgressView.OnProgressListener() {
            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onFinish() {
                mLottieUpload.setVisibility(View.INVISIBLE);
                mLottieUpload.cancelAnimation();
                mTvUpload.setText(speedText);
                // Ends the test sequence; showInterstitialAd checks isTesting again, so a stop
                // during the animation prevents the ad and the result.
                showInterstitialAd();
            }
        });
    }


    /**
     * A previous run is cancelled and its values cleared first. The view model outlives a
     * recreated page, whose observers only receive values once it has started, with isTesting
     * already true, so a kept result would otherwise be replayed.
     */
    private void startDelayTest() {
        speedTestViewModel.cancelTests();
        // LiveData ignores a second observe of the same observer with the same owner, so repeated
        // starts do not register duplicates.
        speedTestViewModel.delay.observe(this, delayObserver);
        speedTestViewModel.downloadSpeed.observe(this, downloadSpeedObserver);
        speedTestViewModel.uploadSpeed.observe(this, uploadSpeedObserver);
        // Set before startDelayTest is called, so the first delay value is not dropped by the
        // observer's guard.
        isTesting = true;
        mTvDelay.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_delay_testing);
        mTvCurSpeed.setText(null);
        speedTestViewModel.startDelayTest();
        // The operate button turns into a stop control for the duration of the run.
        mBtnOperate.setText(R.string.wifi_speed_test_stop);
        mBtnOperate.setTextColor(ContextCompat.getColor(this, R.color.colorAppStyle));
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_stop_btn);
        mBtnOperate.setEnabled(true);
        mLottieDelay.setVisibility(View.VISIBLE);
        mLottieDelay.playAnimation();
    }

    /**
     * Removing the observers and clearing isTesting first means any gauge or ad callback still
     * pending returns early. enabled false, used on disconnect, leaves the button half transparent
     * and unclickable until a reconnect.
     */
    private void stopTest(boolean enabled) {
        speedTestViewModel.delay.removeObserver(delayObserver);
        speedTestViewModel.downloadSpeed.removeObserver(downloadSpeedObserver);
        speedTestViewModel.uploadSpeed.removeObserver(uploadSpeedObserver);
        speedTestViewModel.cancelTests();
        isTesting = false;
        // Placeholder values replace partial results so a stopped run shows no numbers.
        mTvDelay.setText("--ms");
        mTvDownload.setText("--/S");
        mTvUpload.setText("--/S");
        mTvCurSpeed.setText(null);
        mTvSpeedTesting.setText(R.string.wifi_test_stopped);
        mBtnOperate.setText(R.string.wifi_speed_test_continue);
        mBtnOperate.setTextColor(Color.WHITE);
        mBtnOperate.setBackgroundResource(R.drawable.bg_speed_test_continue_btn);
        mBtnOperate.setAlpha(enabled ? 1.0f : 0.5f);
        mBtnOperate.setEnabled(enabled);
        mWifiSpeedLayout.reset();
        mLottieDelay.setVisibility(View.INVISIBLE);
        mLottieDelay.cancelAnimation();

        mLottieDownload.setVisibility(View.INVISIBLE);
        mLottieDownload.cancelAnimation();

        mLottieUpload.setVisibility(View.INVISIBLE);
        mLottieUpload.cancelAnimation();
    }

    private void loadAds() {
        // The interstitial and reward configs differ only in scene. The builder's summary and
        // title slots carry the scene description and id, while the image and icon slots carry the
        // source name and the page title.
        AdSlotConfig interstitialConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(sourceType))
                .setIconUrl(AppSaPage.NET_NET_SPEED_TEST_DETAIL.getPageTitle())
                .build();
        AdSlotConfig rewardConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(sourceType))
                .setIconUrl(AppSaPage.NET_NET_SPEED_TEST_DETAIL.getPageTitle())
                .build();
        // The loader is kept so onDestroy can release it.
        adLoader = RewardVideoLoader.create();
        // onAdLoaded keeps the ad for showInterstitialAd. Closing the ad moves on to the result.
        adLoader.loadAd(this, interstitialConfig, rewardConfig, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable ad, AdInfo2 info) {
                interstitialAd = ad;
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                showResult();
            }
        });
    }

    private void postSceneEvent() {
        // Posted on the default EventBus with the native scene.
        EventBus.getDefault().post(new SceneHolder(adScene));
    }

    public void showInterstitialAd() {
        if (!isTesting) {
            return;
        }
        // Whether or not an ad was loaded, the result appears: either directly or when the ad's
        // close callback runs.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            showResult();
        }
    }

    public void showResult() {
        // Lets finish know the result page was reached, so it opens the full-screen ad page.
        resultShown = true;
        StatusBarUtil.setDarkMode(this);
        mTestingLay.setVisibility(View.INVISIBLE);
        mRootLay.setBackgroundResource(R.drawable.bg_app_main);
        mHeaderView.setLeftIcon(R.drawable.ic_home_back);
        mHeaderView.setTitleColor(Color.WHITE);
        // The title embeds the download text exactly as displayed, run through Html.fromHtml so
        // the string resource may hold markup. The subtitle uses the summary form of the stored
        // download speed.
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.wifi_speed_test_result_title, mTvDownload.getText().toString())),
                getString(R.string.wifi_speed_test_result_subtitle, SpeedFormatter.formatSummary(lastDownloadSpeed)), adScene, 6);
        // commitAllowingStateLoss lets the transaction commit without throwing even after state
        // was saved, such as when an ad closes late; the fragment may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.btn_operate})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each exit path reports the click to the analytics helper exactly once, including clicks
        // rejected by the checker.
        if (!ClickChecker.getInstance().isClickAllowed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The single button toggles: stop while running, restart from the delay stage otherwise.
        if (isTesting) {
            stopTest(true);
        } else {
            startDelayTest();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void finish() {
        if (resultShown) {
            // Started before super.finish so the new page opens from this still-live activity.
            NativeAdWithFullScreenActivity.start(this, sourceType, 6);
        }
        super.finish();
        // Posted after the activity is marked finishing, on every exit path.
        EventBus.getDefault().post(new StringHolder("key_entry_main_other"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adLoader stays null only if loadAds never ran.
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }
}
