/*
 * Runs a timed "clean" screen that subclasses supply with a scan, a name, an ad scene and a way to
 * close the page. initView starts the subclass scan, schedules a 2200 ms timer and loops the
 * cleaning animation, and also starts loading an ad. The result appears only once both the timer
 * has fired and the subclass has called onCleanSizeReady, whichever comes second. Then the finish
 * animation plays, the result text is shown and the running total is saved. When the finish
 * animation ends, the loaded ad is shown, or the page closes at once; closing the ad also ends the
 * page and posts a StringHolder event.
 */
package com.aldenex.wifimaster.ve.fragment;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.anim.SimpleAnimatorListener;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.PreferenceUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

public abstract class CommonCleanFragment extends BaseFragment2 {
    /**
     * Shortest time the cleaning animation plays; a scan that reports sooner still waits for this
     * timer.
     */
    private static final int CLEAN_DELAY_MS = 2200;
    @BindView(R.id.lottie_clean)
    LottieAnimationView mCleanAnimation;
    @BindView(R.id.lottie_finish)
    LottieAnimationView mFinishAnimation;
    @BindView(R.id.tv_rubbish)
    TextView mTvRubbish;
    @BindView(R.id.tv_all_clean)
    TextView mTvAllClean;
    @BindView(R.id.tv_all_clean_desc)
    TextView mTvAllCleanDesc;
    @BindView(R.id.tv_rubbish_detail)
    TextView mTvCleanDetail;

    private long cleanedSize;
    private AdShowable interstitialAd;
    private RewardVideoLoader adLoader;

    /**
     * Both flags must be true before tryShowResult acts; startCleanProcess resets both to false.
     */
    private boolean animationDone = false;
    private boolean dataReady = false;
    /**
     * Main-looper handler, so the delayed runnable touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable delayedAnimationEnd = new Runnable() {
        @Override
        public void run() {
            animationDone = true;
            tryShowResult();
        }
    };

    private void showResultText() {
        // Starting at scale 0 lets both texts grow to full size over the 300 ms animations below.
        mTvAllClean.setScaleX(0f);
        mTvAllClean.setScaleY(0f);
        mTvAllCleanDesc.setScaleX(0f);
        mTvAllCleanDesc.setScaleY(0f);
        ViewCompat.animate(mTvAllClean).scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
        ViewCompat.animate(mTvAllCleanDesc).scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();

        String size = FileSizeUtils.formatSize(cleanedSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, size)));

        // 读取之前累计的清理量
        long cleaned = PreferenceUtils.getInstance("cleaner_cache").getLong("key_all_clean_size", 0L);

        // nextInt(30) gives 0..29, so the displayed percentage falls in 50..79.
        int percent = new Random().nextInt(30) + 50;
        // Example: 10 MB cleaned now with 40 MB stored shows 50 MB and saves 50 MB; each call adds
        // to the stored total again.
        String allClean = FileSizeUtils.formatSize(cleanedSize + cleaned);
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, percent + "%", allClean));

        // 累加并保存总清理量
        PreferenceUtils.getInstance("cleaner_cache").putLong("key_all_clean_size", cleanedSize + cleaned);

        // tryShowResult hid both texts, so with a zero size they stay invisible.
        if (cleanedSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (cleanedSize + cleaned > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // 设置循环播放
        mCleanAnimation.setRepeatCount(100);
        // 完成动画结束后展示广告
        mFinishAnimation.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the ad and page close if the fragment is no longer alive when the
                // animation ends.
                if (isAlive()) {
                    showAdThenFinish();
                    mFinishAnimation.setVisibility(View.INVISIBLE);
                }
            }
        });

        startCleanProcess();
        loadInterstitialAd();

        // The root view must hold focus, or its key listener never receives the back key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            //拦截返回键，不允许用户返回
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the ACTION_DOWN of the back key; other keys and actions return
                // false and pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
    private void startCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        // 初始进度
        mCleanAnimation.setProgress(0f);
        mCleanAnimation.playAnimation();
    }

    private void loadInterstitialAd() {
        AdScene scene = getAdScene();
        // The icon URL falls back to an empty string when the subclass gives no statistic page;
        // the secondary slot always uses the REWARD_VIDEO_INTERNAL scene.
        AdSlotConfig primaryConfig = new AdSlotConfig.Builder().setSummary(scene.getAdSceneDesc())
                .setTitle(scene.getAdSceneId())
                .setImageUrl("主动打开")
                .setIconUrl(getStatisticPage() != null ? getStatisticPage().getPageTitle() : "").build();

        AdSlotConfig secondary = new AdSlotConfig.Builder().setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl("主动打开")
                .setIconUrl(getStatisticPage() != null ? getStatisticPage().getPageTitle() : "").build();

        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(getActivity(), primaryConfig, secondary, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable AdShowable, AdInfo2 adInfo2) {
                // Stays null until a load succeeds; showAdThenFinish closes the page directly in
                // that case.
                interstitialAd = AdShowable;
            }

            @Override
            public void onAdClicked(AdInfo2 adInfo2) {

            }

            @Override
            public void onAdClosed(AdInfo2 adInfo2) {
                // Closing the ad closes the page and posts the completion event.
                onCleanFinish();
            }
        });
    }

    private void tryShowResult() {
        // Called from both the timer runnable and onCleanSizeReady; only the later of the two
        // passes this check.
        if (animationDone && dataReady) {
            // Hides the scan texts and the looping animation so that only the finish animation and
            // the result text remain.
            mTvAllCleanDesc.setVisibility(View.INVISIBLE);
            mTvAllClean.setVisibility(View.INVISIBLE);
            mCleanAnimation.setVisibility(View.INVISIBLE);
            mFinishAnimation.setVisibility(View.VISIBLE);
            mTvRubbish.setVisibility(View.INVISIBLE);
            mTvCleanDetail.setVisibility(View.INVISIBLE);

            mFinishAnimation.setProgress(0f);
            mFinishAnimation.playAnimation();
            showResultText();
        }
    }

    private void showAdThenFinish() {
        // If no ad has loaded by the time the finish animation ends, the page closes without one.
        if (interstitialAd != null) {
            interstitialAd.show(getActivity());
        } else {
            onCleanFinish();
        }
    }

    /**
     * 开始扫描并播放清理动画
     */
    private void startCleanProcess() {
        animationDone = false;
        dataReady = false;
        startScan();
        // The timer runs alongside the scan; a scan that calls onCleanSizeReady straight away
        // still waits for this timer.
        handler.postDelayed(delayedAnimationEnd, CLEAN_DELAY_MS);
        startCleanAnimation();
    }

    /**
     * 清理页面关闭
     */
    private void onCleanFinish() {
        // finishPage is skipped once the fragment is detached, but the completion event is still
        // posted.
        if (getActivity() != null) {
            finishPage();
        }
        // 通知功能完成
        EventBus.getDefault().post(new StringHolder(getFunctionName()));
        LogUtils.log("FuncGuideDialog", "功能完成", getFunctionName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the fragment is destroyed before initView has run.
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops onAnimationEnd from reaching views after they are unbound.
        if (mFinishAnimation != null) {
            mFinishAnimation.removeAllAnimatorListeners();
        }
        // Cancels a pending timer so that tryShowResult cannot run against views that are gone.
        handler.removeCallbacks(delayedAnimationEnd);
        super.onDestroyView();
    }

    /**
     * 展示垃圾大小和详情
     *
     * @param template 详情文字
     * @param size     垃圾大小
     */
    protected void showRubbishInfo(String template, long size) {
        // Sets text only; visibility is left to tryShowResult.
        mTvRubbish.setText(FileSizeUtils.formatSize(size));
        mTvCleanDetail.setText(template);
    }

    /**
     * Subclasses call this once their scan has a cleaned size; it records the size and may trigger
     * the result.
     */
    protected void onCleanSizeReady(long cleaned) {
        this.cleanedSize = cleaned;
        dataReady = true;
        tryShowResult();
    }

    /**
     * 功能名称
     */
    public abstract String getFunctionName();

    /**
     * 广告位描述
     */
    public abstract AdScene getAdScene();

    /**
     * 开始扫描垃圾文件
     */
    public abstract void startScan();

    /**
     * 清理完成,销毁页面
     */
    public abstract void finishPage();

    /**
     * 在什么页面
     */
    public abstract AppSaPage getStatisticPage();
}
