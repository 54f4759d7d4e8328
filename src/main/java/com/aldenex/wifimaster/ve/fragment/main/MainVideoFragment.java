/*
 * Fills the video tab with a Baidu CPU web feed view and forwards lifecycle and back-key calls to
 * it. The feed view is created only on lazy load, so it can be null before that, and each
 * forwarding call checks for null. Time on the tab runs from onResume to onPause and is sent to
 * analytics in seconds. Every resume also records a page exposure for the video tab.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.cpu.NewsFeedsTracker;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import umeng.UmengEventBuilder;

/**
 * Short video tab
 */
public class MainVideoFragment extends BaseFragment2 {

    private static final int AD_SLOT_ID = 1085;
    @BindView(R.id.root)
    FrameLayout mFlRoot;
    private CpuAdView cpuAdView;
    private long startTime;

    /**
     * Requests the regular landing-page font, dark mode off, and the feeds UUID as the custom user
     * id. Each call builds a new view and adds it to mFlRoot, and cpuAdView then refers only to
     * the newest one.
     */
    private void loadAd() {
        CPUWebAdRequestParam.Builder builder = new CPUWebAdRequestParam.Builder();
        CPUWebAdRequestParam adRequestParam = builder.
                setLpFontSize(CpuLpFontSize.REGULAR).
                setLpDarkMode(false).
                setCustomUserId(NewsFeedsTracker.getFeedsUuid()).
                        build();

        // 创建信息流广告视图
        cpuAdView = new CpuAdView(getActivity(),
                "YOUR_BAIDU_APP_ID",
                AD_SLOT_ID,
                adRequestParam);
        // 添加至视图树
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mFlRoot.addView(cpuAdView, layoutParams);
        // 展示信息流
        cpuAdView.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_video;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The feed is built here rather than in initView, so it is created only when BaseFragment2
        // signals a lazy load.
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
        // Whole seconds since the last onResume. Example: resumed at 10,000 ms and paused at
        // 72,500 ms gives 62,500 / 1000 = 62.
        UmengEventBuilder
                .of("main_video_stay_duration")
                .setDuration((int) ((System.currentTimeMillis() - startTime) / 1000L))
                .send();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
        // Reset on every resume, so each visit is timed on its own.
        startTime = System.currentTimeMillis();
        PageEventTracker.trackPageExposure(AppSaPage.VIDEO_TAB);
    }

    /**
     * True only when the feed view exists and reports that it handled the back key; false leaves
     * the back key to the caller.
     */
    public boolean handleKeyBackDown(int keyCode, KeyEvent event) {
        return cpuAdView != null && cpuAdView.onKeyBackDown(keyCode, event);
    }
}
