/*
 * Hosts the Wi-Fi tab header around the network list and an optional extra-functions panel. It
 * watches the connected network in the WifiViewModel it shares with WifiListFragment through the
 * activity; that network sets the subtitle and decides whether the floating ad icon shows.
 * Pull-to-refresh is passed on to the child list fragment's permission request. A reward-video ad
 * is loaded when the view is built and shown when the floating icon is tapped, coordinated through
 * isAdLoading, showAdOnLoad and interstitialAd. EventBus events toggle the permission icon.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import umeng.UmengEventBuilder;
import ads.config.AdConfigManager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseFragment2;
import app.eventbus.EventBusHelper;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.ScreenUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdLoader;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.ad.model.AdFormatMarker;
import com.aldenex.wifimaster.viewmodel.WifiViewModel;
import com.aldenex.wifimaster.function.free.PermissionHelper;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;
import com.aldenex.wifimaster.ve.ay.SettingsActivity2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiMainFragment extends BaseFragment2 {

    @BindView(R.id.fragment_wifi_list)
    ViewGroup mWifiListFragment;

    @BindView(R.id.fragment_wifi_extra_functions)
    ViewGroup mExtraFunctionsFragment;

    @BindView(R.id.tv_app_subtitle)
    TextView mTvAppSubtitle;

    @BindView(R.id.iv_setting)
    ImageView mIvSetting;

    @BindView(R.id.iv_permissions)
    ImageView mIvPermissions;

    @BindView(R.id.lottie_ads)
    LottieAnimationView mLottieAds;

    @BindView(R.id.iv_app_name)
    ImageView mIvAppName;

    /**
     * Either the root view itself or the view with id refresh_layout, chosen in initView.
     */
    private SmartRefreshLayout refreshLayout;
    private WifiItem currentWifi;

    /**
     * Set by a tap on the floating icon so that an ad still loading is shown as soon as it
     * arrives; cleared when that ad closes.
     */
    private boolean showAdOnLoad;
    /**
     * Keeps loadAd from starting a second load while one is running; reset when a load succeeds or
     * fails.
     */
    private boolean isAdLoading;
    /**
     * The loaded ad, ready to show. It is null before the first load and after an ad closes, which
     * makes the next tap load a new one.
     */
    private AdShowable interstitialAd;
    private AdLoader adLoader;
    private ObjectAnimator permissionAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Subscribes this fragment so onAllPermissionAllow receives events on the main thread;
        // onDestroy unsubscribes it.
        EventBusHelper.register(this);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mIvAppName);

        ScreenUtils.fitStatusBar(getActivity(), mIvSetting);

        WifiViewModel viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed. A
        // null network selects the second subtitle and makes updateAdBanner hide the icon; passing
        // false keeps an animation that is already set.
        viewModel.connectedWifi.observe(getViewLifecycleOwner(), new Observer<WifiItem>() {
            @Override
            public void onChanged(WifiItem wifiItem) {
                currentWifi = wifiItem;
                mTvAppSubtitle.setText(currentWifi == null ? R.string.wifi_head_subtitle_2 : R.string.wifi_head_subtitle_1);
                updateAdBanner(false);
            }
        });

        if (view instanceof SmartRefreshLayout) {
            refreshLayout = (SmartRefreshLayout) view;
        } else {
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // The list lives as a child fragment in the fragment_wifi_list container.
                // Refreshing reruns its permission request, which rescans on a grant; the refresh
                // header closes after 800 ms whatever the outcome.
                WifiListFragment fragment = (WifiListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_wifi_list);
                if(fragment != null) {
                    fragment.requestLocationPermission();
                }
                WifiMainFragment.this.refreshLayout.finishRefresh(800);
            }
        });

        boolean showCleanFunctions = AdConfigManager.isWifiShowCleanFunctions();
        mExtraFunctionsFragment.setVisibility(showCleanFunctions ? View.VISIBLE : View.GONE);
        // Only when the panel is visible and its parent is a RelativeLayout does the list
        // container get a bottom margin of 112 dp, converted to pixels for the screen density.
        if(showCleanFunctions && mExtraFunctionsFragment.getParent() instanceof RelativeLayout) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWifiListFragment.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(112.0F);
            mWifiListFragment.setLayoutParams(layoutParams);
        }

        // When nothing is denied the icon is made INVISIBLE, so it still takes up its space in the
        // layout.
        mIvPermissions.setVisibility(PermissionHelper.hasDeniedPermissions(getContext()) ? View.VISIBLE : View.INVISIBLE);
        animatePermissionIcon();

        loadAd();
        updateAdBanner(true);
    }

    @OnClick(R.id.iv_setting)
    public void gotoSettings() {
        SettingsActivity2.startSelf(getActivity());

        PageEventTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击设置");
    }

    @OnClick(R.id.iv_permissions)
    public void gotoPermissions() {
        PermissionActivity.startSelf(getActivity());
        UmengEventBuilder.of("click_main_permission_guide").send();
    }

    @OnClick(R.id.lottie_ads)
    public void clickAds() {
        if(!com.lib.common.utils.ClickUtils.getInstance().canClick()) {
            return;
        }
        // The flag is set before showInterstitialAd so that, if no ad is loaded yet, the load that
        // call starts shows its ad when it arrives.
        showAdOnLoad = true;
        showInterstitialAd();
        UmengEventBuilder.of("click_suspension_ad").send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(AdFormatMarker event) {
        mIvPermissions.setVisibility(PermissionHelper.hasDeniedPermissions(getContext()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad loader and the endless animator both belong to this view, so they are released
        // with it.
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
        if (permissionAnimator != null) {
            permissionAnimator.cancel();
            permissionAnimator = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageEventTracker.trackPageExposure(AppSaPage.WIFI_TAB);
    }

    private void animatePermissionIcon() {
        // Only a visible icon is animated. The rotation swings between 15 and -15 degrees, returns
        // to 0 and holds there for the last segment, every 1200 ms, repeating until onDestroyView
        // cancels it.
        if (mIvPermissions.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mIvPermissions, "rotation",
                    0f, 15f, -15f, 15f, -15f, 15f, 0f, 0f);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            permissionAnimator = animator;
        }
    }

    private void loadAd() {
        // Skipped when the feature is off or a load is already running, so repeated taps during a
        // load start only one load.
        if (!AdConfigManager.isMainInduceAdEnabled() || isAdLoading) {
            return;
        }

        AdScene adScene = AdScene.INTERACTION_VIDEO_INTERNAL;

        isAdLoading = true;
        AdSlotConfig mainConfig = new AdSlotConfig.Builder().setSummary(adScene.getAdSceneDesc())// 场景描述
                .setTitle(adScene.getAdSceneId())// 场景ID
                .setImageUrl("主动打开")// 动作描述
                .setIconUrl(AppSaPage.WIFI_TAB.getPageTitle())// 页面名称
                .build();

        AdSlotConfig subConfig = new AdSlotConfig.Builder().setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())// 场景描述
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())// 场景ID
                .build();

        // Each load creates a new loader and replaces the previous one in the field.
        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(getActivity(),mainConfig,subConfig,new AdListener(){
            @Override
            public void onAdLoaded(AdShowable adShowable, AdInfo2 adInfo2) {
                interstitialAd = adShowable;
                isAdLoading = false;
                // An ad that loads with no tap pending is only stored until the icon is tapped.
                if (showAdOnLoad) {
                    showInterstitialAd();
                }
            }

            @Override
            public void onAdClicked(AdInfo2 adInfo) {
                // Clicking the ad switches the floating icon to the other color.
                updateAdBanner(true);
            }

            @Override
            public void onAdClosed(AdInfo2 adInfo) {
                // Clearing both means the next tap starts a fresh load and shows the ad when it is
                // ready.
                showAdOnLoad = false;
                interstitialAd = null;
            }

            @Override
            public void onLoadFailed(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                super.onLoadFailed(adErrorInfo, adInfo2);
                // Clearing the flag lets a later tap retry; showAdOnLoad stays as it was, so a
                // pending tap's retry still shows its ad on arrival.
                isAdLoading = false;
            }
        });
    }

    private void showInterstitialAd() {
        // Shows the stored ad or starts loading one; whether that load ends in a show depends on
        // showAdOnLoad.
        if (interstitialAd != null) {
            interstitialAd.show(getActivity());
        } else {
            loadAd();
        }
    }

    /**
     * The icon is hidden when the view is not bound, the feature is off, or no network is
     * connected.
     */
    private void updateAdBanner(boolean forceRefresh) {
        if(mLottieAds == null) {
            return;
        }
        if (!AdConfigManager.isMainInduceAdEnabled() || currentWifi == null) {
            mLottieAds.setVisibility(View.GONE);
            return;
        }

        mLottieAds.setVisibility(View.VISIBLE);
        // The animation is replaced when forced or when no image folder has been set yet, and each
        // replacement sends a show event. Green becomes blue, and anything else, including the
        // empty first folder, becomes green: initView shows green, the first ad click switches to
        // blue, the next back to green, while connected-network updates keep the current color.
        if (forceRefresh || TextUtils.isEmpty(mLottieAds.getImageAssetsFolder())) {
            mLottieAds.cancelAnimation();
            if ("lottie/icon_ads_green/images".equals(mLottieAds.getImageAssetsFolder())) {
                mLottieAds.setAnimation("lottie/icon_ads_blue/data.json");
                mLottieAds.setImageAssetsFolder("lottie/icon_ads_blue/images");
            } else {
                mLottieAds.setAnimation("lottie/icon_ads_green/data.json");
                mLottieAds.setImageAssetsFolder("lottie/icon_ads_green/images");
            }
            mLottieAds.playAnimation();
            UmengEventBuilder.of("show_suspension_ad").send();
        }
    }
}
