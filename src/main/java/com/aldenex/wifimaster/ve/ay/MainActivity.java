/*
 * Hosts the app's main tab pager and serves as the hub for ad preloading and function-guide
 * events. On create it registers with the event bus, reads the launch intent and preloads the exit
 * slot, a reward or interaction slot, and several native slots. initData builds the permission
 * helper and the interstitial manager and tracks any attached video fragment. The tab pages are
 * built in showPermissionDialog from three config flags, and each time the pager settles the
 * interstitial manager is offered that tab. Bus events re-trigger preloads, open feature screens,
 * show guide dialogs or finish the activity, and back presses can go through an exit dialog.
 */
package com.aldenex.wifimaster.ve.ay;

import channel.action.ActionManager;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ads.config.AdConfigManager;
import ads.config.RewardAdConfig;
import umeng.UmengEventBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.utils.MachineUtils;
import com.lib.common.utils.PreferenceUtils;
import com.to.ad.splash.SplashListener;
import com.to.ad.splash.ToExitSplashAdActivity;
import com.to.tosdk.exitdialog.ExitDialogListener;
import com.to.tosdk.exitdialog.ExitDialogManager;
import com.to.wifimanager.WifiConnector;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.guide.AutoPermissionHelper;
import com.aldenex.wifimaster.ad.view.InterstitialAdManager;
import com.aldenex.wifimaster.ad.model.EmptyAdModel;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.function.free.FreeFunctionHelper;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.exit.ExitActivity;
import com.aldenex.wifimaster.ve.dialog.FuncGuideDialog;
import com.aldenex.wifimaster.ve.dialog.PermissionDialog;
import com.aldenex.wifimaster.ve.fragment.MineToolsFragment;
import com.aldenex.wifimaster.ve.fragment.main.KsWrapFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainStateHolder;
import com.aldenex.wifimaster.ve.fragment.main.MainVideoFragment;
import com.aldenex.wifimaster.ve.fragment.news.NewsPagerFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiExtraFunctionsFragment;
import com.aldenex.wifimaster.ve.fragment.wifi.WifiMainFragment;
import com.aldenex.wifimaster.ve.widget.SwipeDisabledViewPager;
import com.aldenex.wifimaster.ve.widget.TabLayout;

import confused.Acc;
import confused.CA;
import confused.WOA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AutoPermissionHelper.AutoPermissionCallback {
    /**
     * Boolean extra read once in initData and passed to AutoPermissionHelper as its disable flag.
     * It is false when the extra is absent.
     */
    public static final String DISABLE_PAPER_EXTRA = "intent_key_disable_paper";

    /**
     * Six hours in milliseconds: 1000 * 60 * 60 * 6 = 21,600,000, well inside int range.
     * onFunctionResult compares it against a long time difference.
     */
    private static final int PERMISSION_GUIDE_INTERVAL = 1000 * 60 * 60 * 6;
    /**
     * The three bound views are filled by MainActivity_ViewBinding and set back to null on unbind,
     * which is why selectFirstTab checks the pager for null.
     */
    @BindView(R.id.view_pager)
    SwipeDisabledViewPager mViewPager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.iv_tab_bg)
    ImageView mIvTabBg;

    /**
     * Shared singleton that is attached to this activity when the tabs are built and released in
     * onDestroy.
     */
    private MainStateHolder mainController;
    /**
     * Created in initData. parseIntent calls it without a null check, while onDestroy guards
     * against it being unset.
     */
    private AutoPermissionHelper paperController;
    /**
     * Offered the resting tab on every settled page scroll. Created in initData, so the scroll
     * listener checks it for null.
     */
    private  InterstitialAdManager

            pageChangeHandler;
    /**
     * Kept current by the fragment lifecycle callbacks registered in initData. It is null whenever
     * no such fragment is attached.
     */
    private MainVideoFragment videoFragment;

    /**
     * Picks one of two exit screens by the exit-ad config mode. It dereferences the config without
     * a null check, so it depends on the caller having seen a non-null config, as onBackPressed
     * does before the dialog that leads here. The splash listener does nothing when the splash
     * finishes.
     */
    private void showExitPage() {
        if (AdConfigManager.getExitAdConfig().isModeOne()) {
            ExitActivity.startSelf(this);
        } else {
            ToExitSplashAdActivity.startSplash(MainActivity.this, new SplashListener() {
                @Override
                public void onSplashFinished() {
                }
            });
        }
    }

    /**
     * Only preloads, despite the name: when reward ads are enabled, it queues a reward-video slot
     * for the internal reward scene. showInteractionAd tests the same flag the opposite way, so
     * when the flag reads the same for both calls, exactly one of the two kinds is preloaded.
     */
    private void showRewardAd() {
        if (RewardAdConfig.isRewardAdEnabled()) {
            // The builder fields carry the scene id, the scene description, a fixed label and the
            // wifi tab's page title. Every slot built in this class uses this same layout.
            AdSlotConfig config = new AdSlotConfig.Builder()
                    .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                    .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                    .setImageUrl("主动打开")
                    .setIconUrl(AppSaPage.WIFI_TAB.getPageTitle())
                    .build();
            AdManager.getInstance().preloadRewardVideoAd(MainActivity.this, config);
        }
    }

    /**
     * Shows the exit dialog for the internal native scene and records its exposure right after the
     * show call. Confirm launches the exit page, sends the quit event and finishes the activity;
     * cancel only logs the click.
     */
    private void showExitDialog() {
        ExitDialogManager.show(this.getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(), new ExitDialogListener() {
            @Override
            public void onConfirm() {
                showExitPage();
                UmengEventBuilder.of("quit_app_action").send();
                // finish only schedules teardown, so the click tracking below still runs.
                finish();

                PageEventTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗确认退出");
            }

            @Override
            public void onCancel() {
                PageEventTracker.trackElementClick(AppSaPage.EXIT_DIALOG, "点击退出弹窗继续浏览");
            }
        });

        PageEventTracker.trackPageExposure(AppSaPage.EXIT_DIALOG);
    }

    /**
     * Runs from onCreate. It preloads the exit slot when enabled, then whichever of interaction or
     * reward video the reward flag selects, then four native scenes. The native scenes are passed
     * straight to the subscriber method instead of being posted to the event bus.
     */
    private void preloadAds() {
        preloadExitAd();
        showInteractionAd();
        showRewardAd();

        onNativeAdPreloadEvent(new SceneHolder(AdScene.NATIVE_RESULT_BACK));
        onNativeAdPreloadEvent(new SceneHolder(AdScene.NATIVE_OUTSIDE));
        onNativeAdPreloadEvent(new SceneHolder(AdScene.NATIVE_INTERNAL_FEEDS));
        onNativeAdPreloadEvent(new SceneHolder(AdScene.NATIVE_EXTERNAL_FEEDS));

    }

    /**
     * Both the null check and the enabled flag must pass; otherwise no exit-app native slot is
     * preloaded.
     */
    private void preloadExitAd() {
        if (AdConfigManager.getExitAdConfig() != null &&
                (AdConfigManager.getExitAdConfig().enabled)) {
            onNativeAdPreloadEvent(new SceneHolder(AdScene.NATIVE_EXIT_APP));
        }
    }

    /**
     * The mirror of showRewardAd. It returns without loading when reward ads are enabled, and
     * otherwise preloads an interaction-video slot for the internal scene.
     */
    private void showInteractionAd() {
        if (RewardAdConfig.isRewardAdEnabled()) {
            return;
        }
        AdSlotConfig config = new AdSlotConfig.Builder()
                .setTitle(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId())
                .setSummary(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                .setImageUrl("主动打开")
                .setIconUrl(AppSaPage.WIFI_TAB.getPageTitle())
                .build();
        AdManager.getInstance().preloadAd(MainActivity.this, config);
    }

    /**
     * Handles a launch or a re-delivered intent. The source value from SplashFrom goes to
     * WifiExtraFunctionsFragment.open. Source values 1 to 5 and 10 also send the
     * resident_notification_click event, while any other value, such as 0, skips only that event.
     * The wallpaper guide is always requested, and since paperController is dereferenced, initData
     * must have run first.
     */
    private int parseIntent(Intent intent) {
        int from = SplashFrom.getFrom(intent);
        WifiExtraFunctionsFragment.open(this, from);

        switch (from) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10: {
                UmengEventBuilder.of("resident_notification_click").send();
                break;
            }
        }
        paperController.showWallpaperGuide();
        return from;
    }


    /**
     * Moves the pager to position 0. It does nothing while the view is unbound, whether before
     * binding or after unbind.
     */
    public void selectFirstTab() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Order of checks: a fragment on the back stack is popped first. Only with an empty stack and
     * a non-null, enabled exit-ad config does the exit dialog replace closing. With the config
     * missing or disabled, back behaves as normal.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (AdConfigManager.getExitAdConfig() != null &&
                (AdConfigManager.getExitAdConfig().enabled)) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registers with the event bus before anything else here, and onDestroy unregisters.
     * parseIntent uses paperController, so this relies on initData having run by the time
     * super.onCreate returns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        parseIntent(getIntent());
        preloadAds();

        // The notification service is started only when the notification listener check passes.
        if (OptNotificationService.isNotificationListenerEnabled(this)) {
            Intent openNotificationService = new Intent(this, OptNotificationService.class);
            startService(openNotificationService);
        }
    }

    /**
     * Unregisters from the event bus and releases the shared state holder. paperController is
     * null-checked because initData may not have created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
        MainStateHolder.getInstance().release();
        if (paperController != null) {
            paperController.unregister();
        }

    }

    /**
     * Any EmptyAdModel posted on the bus closes this activity, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelfEvent(EmptyAdModel event) {
        finish();
    }

    /**
     * Every MessageEvent reaches all three MessageEvent subscribers here, and each one acts only
     * on its own code. Code 267 carries the entry key as a String in its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(MessageEvent event) {
        if (event.getCode() == 267) {
            String data = (String) event.getData();
            openEntry(data);
        }
    }

    /**
     * Receives the StringHolder that a finished feature posts, for example
     * NotificationManageActivity after its clean result. It returns early while this activity is
     * finishing or destroyed, so no dialog is opened on a closing window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionResult(StringHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // With the free function open, the permission dialog takes priority at most once per
        // interval and stamps the time; otherwise the guide dialog for the event's value is shown.
        // Example: a last stamp 5 hours ago gives 18,000,000 ms, which is not over 21,600,000, so
        // the guide dialog appears.
        if (FreeFunctionHelper.isFreeFunctionOpen(this)) {
            // 间隔6小时
            PreferenceUtils preferenceUtils = PreferenceUtils.getInstance("cleaner_cache");
            long lastTime = preferenceUtils.getLong("sp_key_permission_guide_last_time");

            if (System.currentTimeMillis() - lastTime > PERMISSION_GUIDE_INTERVAL) {
                // 显示权限引导
                PermissionDialog.show(this);
                preferenceUtils.putLong("sp_key_permission_guide_last_time", System.currentTimeMillis());
            } else {
                FuncGuideDialog.show(this, event.value);
            }
        } else {
            FuncGuideDialog.show(this, event.value);
        }
    }

    /**
     * Code 268 re-runs the interaction preload, which still does nothing while reward ads are
     * enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractionAdPreloadEvent(MessageEvent event) {
        if (event.getCode() == 268) {
            showInteractionAd();
        }
    }


    /**
     * The video fragment gets the key first and consumes it by returning true; otherwise the
     * default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoFragment != null) {
            if (videoFragment.handleKeyBackDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeAdPreloadEvent(SceneHolder event) {
        // Events with no scene are dropped. Otherwise a slot config is built for the scene and
        // handed to AdManager.preloadNativeAd.
        if (event == null || event.scene == null) {
            return;
        }
        AdSlotConfig config = new AdSlotConfig.Builder()
                .setTitle(event.scene.getAdSceneId())
                .setSummary(event.scene.getAdSceneDesc())
                .setImageUrl("主动打开")
                .setIconUrl(AppSaPage.WIFI_TAB.getPageTitle())
                .build();
        // NotificationManageActivity posts a result-back scene that lands here while this activity
        // is registered.
        AdManager.getInstance().preloadNativeAd(MainActivity.this, config);

    }

    /**
     * The intent is parsed again on each new delivery, so the extra-functions page open and the
     * wallpaper guide repeat every time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }


    /**
     * Code 269 re-runs the reward preload, which does nothing while reward ads are disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardAdPreloadEvent(MessageEvent event) {
        if (event.getCode() == 269) {
            showRewardAd();
        }
    }

    /**
     * Calls ActionManager's onActive, then onRegister. The disable flag is read from the starting
     * intent only; onNewIntent does not re-read it.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ActionManager.getInstance().onActive();
        ActionManager.getInstance().onRegister();

        final boolean disable = getIntent().getBooleanExtra(DISABLE_PAPER_EXTRA, false);
        paperController = new AutoPermissionHelper(this, disable);
        pageChangeHandler = new InterstitialAdManager(this);

        // The Baidu video page may sit at any depth under the tabs; the field follows whichever
        // one is attached, so that onKeyDown hands it the back key.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof MainVideoFragment) {
                    videoFragment = (MainVideoFragment) f;
                }
            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == videoFragment) {
                    videoFragment = null;
                }
            }
        }, true);
    }

    /**
     * Builds the tab UI. It attaches the shared state holder, installs the adapter and tab bar,
     * and hooks the interstitial to settled scrolls. It then selects the default tab in both the
     * pager and the bar so the two start in step. Last, it hides the bar when only the two fixed
     * pages exist.
     */
    @Override
    public void showPermissionDialog() {
        UmengEventBuilder.of("show_main").send();
        mainController = MainStateHolder.getInstance();
        mainController.attach(this);
        // The adapter holds between 2 and 5 pages, so a limit of 4 keeps every tab alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        mTabLayout.setupViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager rests on a page. This can fire repeatedly for the
                // same position, so the interstitial may see duplicates. The tab bar maps the
                // position to its tab, which shifts when a tab before it is off.
                if (positionOffset == 0) {
                    if (pageChangeHandler != null) {
                        pageChangeHandler.tryShowInterstitialAd(mTabLayout.getTab(position));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        mViewPager.setCurrentItem(TabLayout.DEFAULT_TAB_INDEX);
        mTabLayout.selectTab(TabLayout.DEFAULT_TAB_INDEX);

        boolean isNewsEnabled = AdConfigManager.isNewsFeedsTabEnabled();
        boolean isShortVideoEnable = AdConfigManager.isShortVideoTabOn();
        boolean isMineKey = AdConfigManager.isMineTabEnabled();

        // The bar is hidden when news, video and mine are all off. These three flags must match
        // the ones MainPagerAdapter reads, or the tabs and pages disagree.
        boolean invisible = !(isNewsEnabled || isShortVideoEnable || isMineKey);
        mTabLayout.setVisibility(invisible ? View.GONE : View.VISIBLE);
        mIvTabBg.setVisibility(invisible ? View.GONE : View.VISIBLE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Chooses the top-style or plain wallpaper drawable and passes the application instance, not
     * this activity, to KeepLive along with the listener.
     */
    @Override
    public void startKeepLive(com.fanjun.keeplive.LiveWallpaperListener listener) {
        int wallpaper = LiveWallPaper.isTopStyle() ? R.drawable.img_wallpaper_top : R.drawable.img_wallpaper;
        KeepLive.setLiveWallpaper(BaseApplication.getInstance(), wallpaper, listener);
    }

    /**
     * Maps each entry key to a start call; the two chat entries share startChatClean with 1 and 2.
     * Unknown keys do nothing, and a null key makes the String switch throw NullPointerException.
     */
    private void openEntry(String entry) {
        switch (entry) {
            case "key_main_entry_speedup":
                Acc.start(this, 0);
                break;
            case "key_main_entry_we_chat":
                MineToolsFragment.startChatClean(this, 1);
                break;
            case "key_main_entry_qq":
                MineToolsFragment.startChatClean(this, 2);
                break;
            case "key_main_entry_short_video":
                MineToolsFragment.startShortVideoClean(this);
                break;
            case "key_main_entry_cooling":
                CA.start(this, 0);
                break;
            case "key_main_entry_deep_clean":
                DeepCleanActivity.startSelf(this);
                break;
            case "key_entry_speed_test": {
                WifiSpeedTestActivity.start(this, 0);
                break;
            }
            case "key_entry_wifi_anti_rub": {
                WifiAntiRubNetActivity.start(this, 0);
                break;
            }
        }
    }

    /**
     * On devices where auto start is unsupported, MessageEvent 266 is posted on the bus. Otherwise
     * WOA.start is called with this activity.
     */
    @Override
    public void onAutoStartNeeded() {
        WifiConnector.getCurrentSsid(this);

        if (!MachineUtils.isAutoStartSupported(this)) {
            // 对于不支持自启动的机型，取消打开流程
            EventBusHelper.post(new MessageEvent(266));
        } else {
            WOA.start(MainActivity.this, 0, true);
        }
    }


    /**
     * Wi-Fi is always position 0, which selectFirstTab relies on, and the cleaner page 1. Enabled
     * tabs follow in a fixed order, so positions shift: news off and video on puts video at 2. Only
     * the current page reaches RESUMED.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled once in the constructor. getItem hands back the pre-built instance for each
         * position rather than creating a new one, and getCount is this list's size, 2 to 5.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(Activity activity, @NonNull FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            boolean isNewsEnabled = AdConfigManager.isNewsFeedsTabEnabled();
            boolean isShortVideoEnable = AdConfigManager.isShortVideoTabOn();
            boolean isMineKey = AdConfigManager.isMineTabEnabled();

            // wifi 默认
            fragments.add(new WifiMainFragment());
            fragments.add(new MainFragment());

            if (isNewsEnabled) {
                fragments.add(NewsPagerFragment.newInstance(true));
            }
            if (isShortVideoEnable) {
                fragments.add(new KsWrapFragment());
            }
            if (isMineKey) {
                fragments.add(new MineToolsFragment());
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
