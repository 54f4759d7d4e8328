/*
 * Drives the notification-cleaning screen through three stacked containers: a notification page, a
 * clean page and a result page. initData picks the clean or the notification page by whether the
 * notification listener is enabled, posts a result-back native preload and starts loading a reward
 * or interaction ad. showCleanOrResult then either shows the loaded ad, whose close callback
 * reveals the result, or shows the result at once. Showing the result posts an event that
 * MainActivity turns into a guide dialog, and finishing after a result opens a full-screen native
 * ad.
 */
package com.aldenex.wifimaster.ve.ay;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import umeng.UmengEventBuilder;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.StatusBarHelper;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.notification.NotificationCleanFragment;
import com.aldenex.wifimaster.ve.fragment.notification.NotificationFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;

public class NotificationManageActivity extends BaseActivity {

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.fl_clean)
    FrameLayout mFlClean;

    @BindView(R.id.fl_show)
    FrameLayout mFlShow;

    @BindView(R.id.fl_result)
    FrameLayout mFlResult;

    /**
     * Set when the loader reports a loaded ad. While it is null, showCleanOrResult skips the ad.
     */
    private AdShowable notificationController;

    private RewardVideoLoader adLoader;

    /**
     * Set to true in showCleanFragment only when the service's other-notification count is above
     * zero, and never reset here. Together with a loaded ad, it decides whether an ad comes before
     * the result.
     */
    private boolean serviceRunning;

    /**
     * Set once the result page is added; finish then also opens the full-screen native ad.
     */
    private boolean cleanResultShown;

    /**
     * Hides the clean and notification containers with INVISIBLE, which keeps their layout space,
     * and adds the result fragment. It then posts the StringHolder that
     * MainActivity.onFunctionResult turns into a dialog. commitAllowingStateLoss commits without
     * throwing even after state is saved, but then the transaction can be lost on restore.
     */
    private void showCleanResult() {
        cleanResultShown = true;

        UmengEventBuilder.of("show_notice_clean_result").send();

        mFlClean.setVisibility(View.INVISIBLE);
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.notification_clear_result_title)),
                        getString(R.string.notification_clear_result_subtitle),
                        AdScene.NATIVE_INTERNAL,
                        7
                ))
                .commitAllowingStateLoss();

        EventBus.getDefault().post(new StringHolder("key_entry_main_other"));
        LogUtils.logEvent("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    /**
     * Posts a result-back native preload request, which MainActivity.onNativeAdPreloadEvent
     * carries out if it is registered.
     */
    private void postResultBackAd() {
        EventBus.getDefault().post(new SceneHolder(AdScene.NATIVE_RESULT_BACK));
    }

    /**
     * Builds an interaction slot and a reward slot for the notification-clean page and hands both
     * to one loader. onAdLoaded stores the ad for later, and onAdClosed moves to the result page,
     * so closing the ad is what reveals the result.
     */
    private void preloadAds() {

        AdScene rewardScene = AdScene.REWARD_VIDEO_INTERNAL;
        AdScene interactionScene = AdScene.INTERACTION_VIDEO_INTERNAL;

        AdSlotConfig interactionInfo = new AdSlotConfig.Builder()
                .setSummary(interactionScene.getAdSceneDesc())
                .setTitle(interactionScene.getAdSceneId())
                .setImageUrl("主动打开")
                .setIconUrl(AppSaPage.NOTIFICATION_CLEAN_DETAIL.getPageTitle())
                .build();
        AdSlotConfig rewardInfo = new AdSlotConfig.Builder()
                .setSummary(rewardScene.getAdSceneDesc())
                .setTitle(rewardScene.getAdSceneId())
                .setImageUrl("主动打开")
                .setIconUrl(AppSaPage.NOTIFICATION_CLEAN_DETAIL.getPageTitle())
                .build();
        // Kept in a field so onDestroy can release it.
        this.adLoader = RewardVideoLoader.create();
        adLoader.loadAd(this, interactionInfo, rewardInfo, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable adShowable, AdInfo2 info) {
                notificationController = adShowable;
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                showCleanResult();
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
            }
        });
    }

    /**
     * Reads the service count once to set serviceRunning, hides the notification container and
     * adds the clean fragment.
     */
    public void showCleanFragment() {
        if (OptNotificationService.otherNotificationCount > 0) {
            serviceRunning = true;
        }
        mFlShow.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_clean, new NotificationCleanFragment())
                .commitAllowingStateLoss();
    }

    /**
     * When a result was shown, the full-screen native ad activity starts before super.finish. The
     * header icon also goes through this path, since it calls finish.
     */
    @Override
    public void finish() {
        if (cleanResultShown) {
            NativeAdWithFullScreenActivity.start(
                    NotificationManageActivity.this,
                    0,
                    7);
        }
        super.finish();
    }

    public void showNotificationFragment() {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .add(R.id.fl_show, new NotificationFragment())
                .commitAllowingStateLoss();
    }

    /**
     * The ad path needs both serviceRunning and a loaded ad. Showing the ad returns at once, and
     * the result then appears from onAdClosed. Any other case, such as a zero notification count
     * or no ad loaded yet, shows the result directly.
     */
    public void showCleanOrResult() {
        // 激励广告
        if (serviceRunning) {
            AdShowable show = notificationController;
            if (show != null) {
                show.show(this);
                return;
            }
        }
        showCleanResult();
    }



    /**
     * Releases the loader only if preloadAds created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adLoader != null) {
            adLoader.releaseLoader();
        }

    }

    /**
     * Shows the clean page when the listener is enabled and the notification page otherwise. It
     * then posts the result-back preload and starts loading ads before tracking page exposure.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarHelper.adjustHeader(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                NotificationManageActivity.this.finish();
            }
        });
        if (OptNotificationService.isNotificationListenerEnabled(this)) {
            this.showCleanFragment();
        } else {
            this.showNotificationFragment();

        }

        this.postResultBackAd();
        this.preloadAds();

        PageEventTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_DETAIL);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_manage;
    }
}
