/*
 * Builds a tab that holds a three-column grid of tool entries, a settings button and a native ad
 * slot. It also has a shaking permission icon, shown while PermissionHelper reports denied
 * permissions. initView registers the fragment on the event bus and fits the settings icon below
 * the status bar, and initData sets up the grid and starts the ad load. Item clicks dispatch on
 * the entry's title resource, and two of them first ask for storage permission. The ad controller
 * and icon animator live in fields so lifecycle callbacks can forward to or stop them.
 */
package com.aldenex.wifimaster.ve.fragment;

import umeng.UmengEventBuilder;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseFragment2;
import com.lib.common.base.listener.OnItemClickListener;
import app.eventbus.EventBusHelper;
import com.lib.common.utils.DensityUtils;
import com.lib.common.utils.StatusBarUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.ad.model.AdFormatMarker;
import com.aldenex.wifimaster.function.free.PermissionHelper;
import com.aldenex.wifimaster.entry.MainEntryItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ui.adapter.MineToolsAdapter;
import com.aldenex.wifimaster.ve.ay.AppsDeleteActivity;
import com.aldenex.wifimaster.ve.ay.CctvDetectActivity;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;
import com.aldenex.wifimaster.ve.ay.SettingsActivity2;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.aldenex.wifimaster.ve.widget.MarginItemDecoration;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineToolsFragment extends BaseFragment2 implements OnItemClickListener<MainEntryItem> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_permissions)
    ImageView mIvPermissions;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;

    private MineToolsAdapter toolsAdapter;
    /**
     * Set only when an ad loads while the fragment is alive; until then it is null, which is why
     * the lifecycle methods check it before forwarding.
     */
    private NativeAdController adView;
    /**
     * Kept so onDestroyView can cancel the endlessly repeating rotation.
     */
    private ObjectAnimator permissionAnimator;

    @Override
    public void initData() {
        // INVISIBLE rather than GONE keeps the icon's space, so nearby views do not shift when it
        // shows or hides.
        mIvPermissions.setVisibility(PermissionHelper.hasDeniedPermissions(getContext()) ? View.VISIBLE : View.INVISIBLE);
        animatePermissionIcon();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));//纵向排列
        int topSpace = DensityUtils.dp2px(133.0F);
        // Each column gets a third of the screen width less 24 dp; on a 1080 px screen at density
        // 3 that is (1080 - 72) / 3 = 336 px.
        int itemWidth = (DensityUtils.screenWidth - DensityUtils.dp2px(24.0F)) / 3;
        mRecyclerView.addItemDecoration(new MarginItemDecoration(topSpace, itemWidth, 0x33DEDEDE));
        toolsAdapter = new MineToolsAdapter(getActivity());
        toolsAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(toolsAdapter);
        loadNativeAd();
    }

    private void loadNativeAd() {
        String pageTitle = AppSaPage.MINE_TAB.getPageTitle();
        AdSlotConfig adSlotConfig = new AdSlotConfig.Builder()
                .setTitle(AdScene.NATIVE_INTERNAL.getAdSceneId())
                .setSummary(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .setSize(DensityUtils.px2dp(DensityUtils.screenWidth - DensityUtils.dp2px(32.0F)), 0)
                .setSlotType(7)
                .setImageUrl("主动打开")
                .setIconUrl(pageTitle)
                .build();
        AdManager.getInstance().loadAd(getActivity(), adSlotConfig, new SceneAdClickListener(AdScene.NATIVE_INTERNAL, "主动打开",
                pageTitle) {
            @Override
            public void onAdLoaded(NativeAdController controller, AdInfo2 adInfo, boolean isCache) {
                // Loading is asynchronous, so a result that lands after the fragment is gone is
                // destroyed at once instead of being shown.
                if (!isAlive()) {
                    controller.onDestroy();
                    return;
                }
                adView = controller;
                adView.show(getActivity());
            }

            @Override
            public void onViewRender(View renderView) {
                super.onViewRender(renderView);
                // Rendering may arrive after unbind has nulled the container; removeAllViews
                // ensures only the latest rendered ad remains.
                if (mAdLayout == null) {
                    return;
                }
                mAdLayout.removeAllViews();
                mAdLayout.addView(renderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Load errors leave the ad container unchanged.
            @Override
            public void onAdError(AdErrorInfo error) {
            }

            @Override
            public void onAdClicked(View view) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_tools;
    }

    /**
     * Delivered on the main thread for each posted AdFormatMarker; it recomputes visibility only
     * and neither starts nor stops the shake animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(AdFormatMarker obj) {
        mIvPermissions.setVisibility(PermissionHelper.hasDeniedPermissions(getContext()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (permissionAnimator != null) {
            permissionAnimator.cancel();
            permissionAnimator = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (adView != null) {
            adView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
        PageEventTracker.trackPageExposure(AppSaPage.MINE_TAB);
    }

    private void animatePermissionIcon() {
        if (mIvPermissions.getVisibility() != View.VISIBLE) {
            return;
        }
        // Eight values give seven equal fractions of the 1200 ms cycle, eased as a whole: five
        // swings of ±15°, a return to 0, then a still segment before each repeat.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvPermissions, "rotation", 0f, 15f, -15f, 15f, -15f, 15f, 0, 0);
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        permissionAnimator = animator;
    }

    @OnClick(R.id.iv_permissions)
    public void gotoPermissions() {
        PermissionActivity.startSelf(getActivity());
        UmengEventBuilder.of("click_main_permission_guide").send();
    }

    @Override
    protected void initView(View savedInstanceState) {
        super.initView(savedInstanceState);
        EventBusHelper.register(this);
        StatusBarUtils.fitStatusBar(getActivity(), mIvSetting);
    }

    @OnClick(R.id.iv_setting)
    public void gotoSettings() {
        SettingsActivity2.startSelf(getActivity());
    }

    @Override
    public void onItemClicked(int position, MainEntryItem item) {
        // Entries whose title matches no case do nothing; the two chat-cleaner entries pass types
        // 1 and 2 unchanged to ChatCleanActivity.
        switch (item.titleRes) {
            case R.string.main_wx_cleaner_title:
                MineToolsFragment.startChatClean(getActivity(), 1);
                PageEventTracker.trackElementClick(AppSaPage.MINE_TAB,"点击微信专清");
                break;
            case R.string.main_qq_cleaner_title:
                MineToolsFragment.startChatClean(getActivity(), 2);
                PageEventTracker.trackElementClick(AppSaPage.MINE_TAB,"点击QQ专清");
                break;
            case R.string.main_video_cleaner_title:
                MineToolsFragment.startShortVideoClean(getActivity());
                PageEventTracker.trackElementClick(AppSaPage.MINE_TAB,"点击短视频专清");
                break;
            case R.string.main_app_title:
                openAppsDelete();
                PageEventTracker.trackElementClick(AppSaPage.MINE_TAB,"点击软件管理");
                break;
            case R.string.mine_cctv_title:
                openCctvDetect();
                PageEventTracker.trackElementClick(AppSaPage.MINE_TAB,"点击摄像头检测");
                break;
            case R.string.mine_notification_clean_title:
                openNotificationManage();
                PageEventTracker.trackElementClick(AppSaPage.MINE_TAB,"点击通知栏清理");
                break;
        }
    }

    /**
     * Counts detection launches for this fragment instance: only the first passes true to
     * CctvDetectActivity.start, and a recreated fragment starts again at 0.
     */
    private int cctvCount;

    private void openCctvDetect() {
        // isAlive guards requireActivity, which would throw when the fragment is detached.
        if (isAlive()) {
            CctvDetectActivity.start(requireActivity(), cctvCount == 0);
            cctvCount++;
        }
    }

    private void openAppsDelete() {
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        UmengEventBuilder.of("click_main_software_manage").send();
    }

    private void openNotificationManage() {
        if (isAlive()) {
            startActivity(new Intent(requireContext(), NotificationManageActivity.class));
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE through RxPermissions and opens ChatCleanActivity only when
     * it is granted, so a denial does nothing. The subscription is handed to a BaseActivity to be
     * disposed with it; other activities keep no reference.
     */
    public static void startChatClean(FragmentActivity act, int type) {
        Disposable disposable = new RxPermissions(act).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean grant) throws Exception {
                if (grant) {
                    ChatCleanActivity.startSelf(act, type);
                }
            }
        });
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).addDisposable(disposable);
        }
    }

    /**
     * Same permission flow as startChatClean, but a grant opens ShortVideoCleanActivity.
     */
    public static void startShortVideoClean(FragmentActivity act) {
        Disposable disposable = new RxPermissions(act).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean grant) throws Exception {
                if (grant) {
                    ShortVideoCleanActivity.startSelf(act);
                }
            }
        });
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).addDisposable(disposable);
        }
    }
}
