/*
 * Runs a launcher splash screen that waits for a privacy agreement and then runtime permissions,
 * loads a splash ad (plus a second-screen ad after the first launch) through DoubleSplashLoader,
 * and then hands off to the next screen via onGoNext and finish. Agreeing starts two things: the
 * permission check, and a load that retries every 200 ms until ad configs exist for the scene.
 * Showing happens only in checkToStartShowAd, once permissions are done and the ad has loaded or
 * failed. A single-thread scheduled executor runs the load retries, the delayed go-next and a
 * timeout that forces the hand-off when no ad appears. goNext waits while the activity is paused
 * and can yield to a second splash; otherwise it ends in finalGoNext, which runs once, stops the
 * executor and finishes.
 */
package com.to.ad.splash;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.permission.PermissionRequester;
import app.reward.store.AdConfigHelper;
import app.reward.store.AppLifecycle;
import ads.config.AdConfigManager;
import com.lib.common.concurrent.NamedThreadFactoryBuilder;
import channel.action.ActionManager;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lib.sensors.SensorsTracker;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ThreadUtils;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.ReportParams;
import com.to.tosdk.BaseListener;
import com.to.tosdk.PrivacyManager;
import com.to.tosdk.R;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述: 闪屏Activity
 */
public abstract class LauncherSplashActivity extends SplashHomeKeyActivity implements SplashConfig, BaseListener {
    private static final String TAG = "ToLauncherSplashAdActivity";

    /**
     * Default ad timeout in milliseconds, used when AdConfigManager supplies no positive value.
     */
    private static final int SPLASH_AD_TIME_OUT = 7 * 1000;

    /**
     * A single worker thread, so scheduled load retries, timeouts and delayed go-next tasks run
     * one at a time off the main thread; finalGoNext shuts it down, after which every schedule
     * helper returns early.
     */
    private ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(1,
            new NamedThreadFactoryBuilder().setNameFormat("splash-pool-%d").build());
    //闪屏广告
    private BaseSplashAdWrapper mSplashAd;
    private ToSplashContainerLayout mSplashContainer;//闪屏广告容器
    private ToSplashProgressBar mProgressBar;//进度条
    private ImageView mLogoIv;
    private ImageView mStartPageImgIv;

    private long mCreateTime;
    /**
     * Set on the first timeout that finds an ad loaded but not yet shown; the follow-up timeout
     * then leaves instead of waiting again.
     */
    private boolean mForceTimeOut;
    /**
     * Cached ad timeout; zero means not computed yet.
     */
    private int mSplashTimeoutPeriod;
    /**
     * Set when goNext is blocked because the activity is paused, so onResume can retry the
     * hand-off.
     */
    private boolean mNeedGoMain = false;//是否需要进行下进入主界面逻辑
    /**
     * Set by the ad click callback; onResume treats it as a reason to leave once the user comes
     * back.
     */
    public boolean mAdClicked = false;
    public boolean mAdLoaded = false;
    private boolean mAdShown = false;//是否展示成功了
    private boolean mAdError = false;

    /**
     * Becomes true in requestAdPermissionsDone; both loading and showing wait for it.
     */
    private boolean mPermissionsDone = false;

    private boolean mIsOnPaused = false;
    /**
     * Set once, under the lock in loadSplashAd, so only one ad load starts.
     */
    private boolean mRequestLoaded = false;

    /**
     * False when the subclass opts out through isNoSplashAd; the load, show and timeout paths then
     * skip the ad.
     */
    private boolean isUseSplashAd;//是否使用闪屏广告

    //是否是第一次进入程序
    private boolean isFistEnter;
    /**
     * Preferences that hold the first-launch flag, which is cleared once the privacy statement is
     * agreed.
     */
    private SharedPreferences mSharedPreferences;
    private boolean mHasFinalGoNext;
    private PermissionRequester mAdPermissionChecker;
    /**
     * Guards checkAndRequestAdPermissions so permissions are asked only after the privacy
     * agreement.
     */
    private boolean mIsAppStatementAgreed;//是否同意了用户声明
    private boolean mHasCheckPermissions;

    /**
     * Scene id used to look up ad configs and to tag the first-screen ad slot.
     */
    private String mSplashSceneId;

    private DoubleSplashLoader mDoubleSplashLoader;

    /**
     * Runs at most once, and only after the statement is agreed; both the agreement callback and
     * onResume call it.
     */
    private void checkAndRequestAdPermissions() {
        if (!mIsAppStatementAgreed) {
            return;
        }
        if (mHasCheckPermissions) {
            return;
        }
        // Set before the request starts, so an onResume caused by the system permission dialog
        // does not start a second request.
        mHasCheckPermissions = true;


        // Subclasses that need no permissions skip the requester and complete at once.
        if (!isNeedRequestPermissions()) {
            requestAdPermissionsDone();
            return;
        }
        onCheckAdPermissions();
        mAdPermissionChecker = new PermissionRequester();
        // The onGranted callback continues the flow through requestAdPermissionsDone.
        mAdPermissionChecker.request(this, isFistEnter, new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                requestAdPermissionsDone();
            }
        });
    }

    /**
     * 检测并加载广告
     */
    private void checkToLoadSplashAd() {
        // Three outcomes: configs for the scene exist, so load now; permissions are done and
        // configs are initialized but have none for this scene, so skip the ad and leave;
        // otherwise retry in 200 ms. For example, on a first cold start before configs arrive,
        // this reschedules itself every 200 ms until one of the first two cases holds.
        if (!isUseSplashAd) {
            return;
        }
        if (mRequestLoaded) {
            return;
        }

        boolean isCanLoadAd;
        LinkedList<AdsConfig> adsConfigList = AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId);
        if (adsConfigList != null && !adsConfigList.isEmpty()) {
            isCanLoadAd = true;
        } else if (mPermissionsDone && AdConfigHelper.getInstance().isInitialized()) {
            Logger.log("ToSdk", TAG, "首次启动没有配置开屏，跳过");
            goNext();
            return;
        } else {
            isCanLoadAd = false;
        }

        Logger.log("ToSdk", TAG, "isCanLoadAd", isCanLoadAd);
        if (isCanLoadAd) {
            loadSplashAd(mSplashSceneId);
        } else {
            scheduleLoadAdDelayed(200);
        }
    }

    private void checkToStartShowAd() {
        // While the privacy dialog is showing, nothing is loaded or shown.
        if (AppLifecycle.showPrivacyDialog()) {
            return;
        }
        Logger.log("ToSdk", TAG, "checkToStartShowAd mRequestLoaded", mRequestLoaded);
        //没有进行广告加载
        if (!mRequestLoaded) {
            checkToLoadSplashAd();
            return;
        }
        // Showing needs both permissions done and a loaded ad. Both requestAdPermissionsDone and
        // onAdLoaded call this method, so the ad shows whichever of the two finishes last.
        if (mPermissionsDone && isUseSplashAd) {
            if (mAdLoaded && mSplashAd != null) {
                mSplashAd.showAd(this, mSplashContainer);
                // Once the progress bar completes, the start-page image is hidden and the ad
                // container fades from transparent to opaque over 250 ms.
                mProgressBar.setFinished(new ToSplashProgressBar.OnFinishedListener() {
                    @Override
                    public void onFinished() {
                        mStartPageImgIv.setVisibility(View.GONE);
                        mSplashContainer.setAlpha(0);
                        mSplashContainer.animate().alpha(1).setDuration(250);
                    }
                });
            } else if (mAdError) {
                mProgressBar.setFinished(null);
                scheduleGoNextDelayed(100);
            }
        }
    }

    /**
     * Called when the timeout fires with no ad loaded. It reports only when the config list for
     * the scene is null, not when the list is merely empty.
     */
    private void checkUploadNoConfig() {
        if (!isUseSplashAd) {
            return;
        }
        LinkedList<AdsConfig> configs = AdConfigHelper.getInstance().getAdConfigList(mSplashSceneId);
        if (configs == null) {
            AdManager.reportAdEvent("9000000075", new AdSlot2.AdSlotBuilder("10").withTag(mSplashSceneId).withSceneId("冷启动开屏").build());
        }
    }

    /**
     * Uses the configured timeout when it is positive and falls back to 7000 ms otherwise. For
     * example, a configured 5000 gives 5000 and a configured 0 gives 7000. The result is cached,
     * so later calls reuse it.
     */
    private int getSplashTimeoutPeriod() {
        if (mSplashTimeoutPeriod == 0) {
            mSplashTimeoutPeriod = (AdConfigManager.getSplashTimeoutMillis() > 0 ?
                    AdConfigManager.getSplashTimeoutMillis() : SPLASH_AD_TIME_OUT);
        }
        Logger.log("ToSdk", TAG, "getSplashTimeoutPeriod", mSplashTimeoutPeriod);
        return mSplashTimeoutPeriod;
    }

    /**
     * Counts the activities in the current task: API 23 and above read the first app task's info,
     * and older versions read the single most recent running task, keeping 0 when that is
     * unavailable.
     */
    private int getTaskActivitiesNum() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int numActivities = 0;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            numActivities = appTaskList.get(0).getTaskInfo().numActivities;
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                if (runningTaskInfo != null) {
                    numActivities = runningTaskInfo.numActivities;
                }
            }
        }
        Logger.log("ToSdk", TAG, "getTaskActivitiesNum", android.os.Build.VERSION.SDK_INT, numActivities);
        return numActivities;
    }

    /**
     * Callers include executor threads and ad callbacks, so the hand-off is always moved onto the
     * main thread before it touches the activity.
     */
    private void goNext() {
        if (ThreadUtils.isMainThread()) {
            goNextAfterCheckThread();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goNextAfterCheckThread();
                }
            });
        }
    }

    private void goNextAfterCheckThread() {
        Logger.log("ToSdk", TAG, "goNext");
        // A paused activity must not finish or start the next screen; the flag lets onResume call
        // goNext again.
        if (mIsOnPaused) {
            onBlockGoNextByPaused();
            mNeedGoMain = true;
            return;
        }

        // When the loader shows a second splash it takes over the container, and the hand-off
        // waits for a later goNext.
        if (mDoubleSplashLoader != null &&
                mDoubleSplashLoader.showSecondSplash(this, mSplashContainer)) {
            return;
        }

        finalGoNext();
    }

    /**
     * 初始化闪屏视图
     */
    private void initSplashAdViews() {
        mStartPageImgIv = findViewById(R.id.iv_start_page_img);
        mSplashContainer = findViewById(R.id.splash_container);
        mProgressBar = findViewById(R.id.progress_bar);
        mLogoIv = findViewById(R.id.logo_iv);
        mLogoIv.setImageResource(getLogoResId());
        // The start-page background is shown only when the subclass supplies a nonzero resource
        // id.
        if (getBgImgResId() != 0) {
            mStartPageImgIv.setVisibility(View.VISIBLE);
            mStartPageImgIv.setBackgroundResource(getBgImgResId());
        }
    }

    private void initSplashSceneId() {
        // The first launch and later launches use different ad scenes.
        mSplashSceneId = isFistEnter ? "159395a31551" : "5d538f9ad6d1";
    }

    /**
     * 获取配置并加载广告
     *
     * @param sceneId 场景id
     */
    private void loadSplashAd(final String sceneId) {
        // Reachable from the executor thread and from the main thread, so the check and set of
        // mRequestLoaded are locked together to keep the load to one.
        synchronized (this) {
            if (mRequestLoaded) {
                return;
            }
            mRequestLoaded = true;
            // The slots are built and the loader is started on the UI thread because it is handed
            // the splash container view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("ToSdk", TAG, "loadSplashAd", sceneId);

                    AdSlot2 adSlot2 = new AdSlot2.AdSlotBuilder("10")
                            .withTag(sceneId)//场景
                            .withTimeout(ScreenUtils.getScreenWidth())
                            .withRetryCount(ScreenUtils.getScreenHeight() * 7 / 8)
                            .withSceneId("闪屏-冷启动(一屏)")
                            .withRequestId("冷启动")
                            .withExtra("应用冷启动")
                            .build();

                    AdSlot2 splashAdSlot2 = null;
                    // The second-screen slot is built only after the first launch; on the first
                    // launch it stays null.
                    if (!isFistEnter) {
                        splashAdSlot2 = new AdSlot2.AdSlotBuilder("10")
                                .withTag("b05a96c62ad4")//场景
                                .withTimeout(ScreenUtils.getScreenWidth())
                                .withRetryCount(ScreenUtils.getScreenHeight() * 7 / 8)
                                .withSceneId("闪屏-冷启动(二屏)")
                                .withRequestId("冷启动")
                                .withExtra("应用冷启动")
                                .build();
                    }

                    mDoubleSplashLoader = new DoubleSplashLoader();
                    mDoubleSplashLoader.loadSplashAds(LauncherSplashActivity.this, adSlot2, splashAdSlot2,
                            mSplashContainer, new AdEventCallback() {

                                @Override
                                public void onAdClicked(AdInfo2 adInfo2) {
                                    Logger.log("ToSdk", TAG, "onAdClicked");
                                    mAdClicked = true;
                                }


                                @Override
                                public void onAdRequest(AdInfo2 adInfo2) {
                                    Logger.log("ToSdk", TAG, "onAdRequest", adInfo2);

                                }

                                @Override
                                public void onAdDismissed(AdInfo2 adInfo2) {
                                    Logger.log("ToSdk", TAG, "onAdDismissed");
                                    // Dismissal of the shown ad leads to the hand-off, which may
                                    // still yield to a pending second splash.
                                    goNext();
                                }

                                @Override
                                public void onAdShown(AdInfo2 adInfo2) {
                                    Logger.log("ToSdk", TAG, "onAdShown");
                                    // Once this is true, the timeout task stops forcing the
                                    // hand-off and leaves it to the dismiss callback.
                                    mAdShown = true;//设置广告已经展示
                                }

                                @Override
                                public void onAdFailed(AdErrorInfo adErrorInfo, AdInfo2 adInfo2) {
                                    // The error flag lets checkToStartShowAd leave right away if
                                    // permissions are done; otherwise requestAdPermissionsDone
                                    // later takes that branch.
                                    mAdError = true;
                                    Logger.log("ToSdk", TAG, "onAdError");
                                    checkToStartShowAd();
                                }

                                @Override
                                public void onAdLoaded(BaseSplashAdWrapper baseSplashAdWrapper, AdInfo2 adInfo2) {
                                    Logger.log("ToSdk", TAG, "onAdLoaded");

                                    mAdLoaded = true;
                                    // The loaded wrapper is kept for showAd, which
                                    // checkToStartShowAd calls once permissions are also done.
                                    mSplashAd = baseSplashAdWrapper;
                                    checkToStartShowAd();
                                }


                            });

                }
            });
        }
    }

    private void requestAdPermissionsDone() {
        // The reported event depends on whether coarse location is granted.
        String event = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ?
                "9000000083" : "9000000084";
        SdkApiClient.doDotAction("", new ReportParams.Builder().setEventId(event).build(), null);

        onRequestAdPermissionsDone();
        // Must be set before checkToStartShowAd below, which will not show without it.
        mPermissionsDone = true;
        int timeoutPeriod = getSplashTimeoutPeriod();
        long timeout;
        // Timeout selection: on a normal machine with ads it is the ad timeout period, and without
        // ads it is getNoAdTimeOutInterval (0 by default). On other machines it is 0. A timeout of
        // 0 makes the timeout task run at once.
        if (MachineUtils.isNormalMachine(this)) {
            timeout = isUseSplashAd ? timeoutPeriod : getNoAdTimeOutInterval();
        } else {
            timeout = 0;
        }
        scheduleTimeOutDelayed(timeout);
        if (isUseSplashAd && mProgressBar != null) {
            // Restarts the progress bar with the same period as the timeout, so the bar and the
            // forced hand-off end together.
            mProgressBar.start2(timeoutPeriod);
        }
        ActionManager.getInstance().initChannel();
        checkToStartShowAd();
        SensorsTracker.getInstance().setUserIMEIParam();
    }

    private void scheduleGoNextDelayed(long delay) {
        // Scheduling on a shut-down executor throws RejectedExecutionException, so requests after
        // finalGoNext are dropped.
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.log("ToSdk", TAG, "schedule goNext");
                goNext();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void scheduleLoadAdDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        mExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.log("ToSdk", TAG, "schedule checkToLoadSplashAd");
                checkToLoadSplashAd();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * The task leaves at once when ads are off or none loaded, reporting a missing config in the
     * latter case. A loaded but unshown ad gets one extra second first; a shown ad is left for its
     * dismiss callback. For example, with a 7000 ms period and an ad loaded but not shown, the
     * task reschedules itself at 7000 ms and goes next at 8000 ms.
     */
    private void scheduleTimeOutDelayed(long delay) {
        if (mExecutorService.isShutdown()) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                boolean isGoNext = true;
                if (isUseSplashAd) {
                    if (!mAdLoaded) {
                        isGoNext = true;
                        checkUploadNoConfig();
                    } else {
                        if (!mAdShown) {
                            if (mForceTimeOut) {
                                isGoNext = true;
                            } else {
                                mForceTimeOut = true;
                                scheduleTimeOutDelayed(1000);
                                isGoNext = false;
                            }
                        } else {
                            isGoNext = false;
                        }
                    }

                }

                if (isGoNext) {
                    Logger.log("ToSdk", TAG, "MSG_TIME_OUT", "goNext", "isUseSplashAd", isUseSplashAd);
                    onGoNextByTimeOut();
                    goNext();
                }
            }
        };

        // A zero or negative delay runs the task on the UI thread, immediately if already there,
        // instead of through the executor.
        if (delay <= 0) {//立即执行
            runOnUiThread(task);
        } else {
            mExecutorService.schedule(task, delay, TimeUnit.MILLISECONDS);
        }
    }


    protected boolean isFistEnter() {
        return this.isFistEnter;
    }

    protected void finalGoNext() {
        // The flag is set before the privacy check, so later calls return at this guard even when
        // this call returns early.
        if (!mHasFinalGoNext) {
            mHasFinalGoNext = true;
            if (AppLifecycle.showPrivacyDialog()) {
                return;
            }
            onFinalGoNext();
            Logger.log("ToSdk", TAG, "onGoNext", mNeedGoMain, mAdClicked);
            ActionManager.getInstance().initChannel();
            if (mExecutorService != null) {
                // shutdownNow cancels pending load, timeout and go-next tasks, so none of them
                // fires after the activity finishes.
                mExecutorService.shutdownNow();
            }
            onGoNext();
            finish();
        }
    }

    /**
     * Drawable applied to the progress bar in onCreate, and copied into SplashSettings on
     * agreement.
     */
    @Override
    public int getProgressResId() {
        return R.drawable.to_progress_splash;
    }

    @Override
    protected boolean isAdShown() {
        return mAdShown;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mCreateTime = System.currentTimeMillis();
        Logger.log("ToSdk", TAG, "onCreate", mCreateTime);

        super.onCreate(savedInstanceState);
        //不是任务栈根且由桌面入口启动时，直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            // A launcher relaunch that lands on an existing task finishes here and does none of
            // the splash setup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                Logger.log("ToSdk", TAG, "not isTaskRoot finish");
                return;
            }
        }

        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mSharedPreferences = getSharedPreferences("sp_name_withdraw", MODE_PRIVATE);
        // Defaults to true when the key is absent; it is written false on agreement, but this run
        // keeps the value read here.
        isFistEnter = mSharedPreferences.getBoolean("sp_key_is_first_enter_app", true);

        initSplashSceneId();

        setContentView(R.layout.to_activity_launch_splash);
        initSplashAdViews();

        if (isNoSplashAd()) {
            isUseSplashAd = false;
        } else {
            isUseSplashAd = true;
            if (mProgressBar != null) {
                if (getProgressResId() != 0) {
                    mProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, getProgressResId()));
                }
                // An initial 5000 ms progress run shown during the privacy step; agreeing or
                // cancelling resets it.
                mProgressBar.start2(5000);
            }


        }
        // The privacy agreement gates the whole flow: loading, permissions and the later timeout
        // all start from onAgreed.
        PrivacyManager.PrivacyStore.show(LauncherSplashActivity.this, getSupportFragmentManager(), new PrivacyManager.PrivacyListener() {
            @Override
            public void onAgreed(boolean b) {
                if (mProgressBar != null) {
                    mProgressBar.reset();
                }
                onAppStatementAgreed(b);
                mSharedPreferences.edit().putBoolean("sp_key_is_first_enter_app", false).apply();
                if (isUseSplashAd) {
                    // Starts the load retry loop right away on the executor.
                    scheduleLoadAdDelayed(0);
                }
                SplashSettings.delayTime = getBgImgResId();
                SplashSettings.skipTime = getProgressResId();
                // Set before checkAndRequestAdPermissions, which returns early without it.
                mIsAppStatementAgreed = true;
                checkAndRequestAdPermissions();
            }

            @Override
            public void onShown() {

            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onCancelled() {
                if (mProgressBar != null) {
                    mProgressBar.reset();
                }

            }

            @Override
            public void onError() {

            }
        });



    }


    /**
     * Back and home key events are consumed, so the splash cannot be dismissed by these keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Marks the activity paused so goNext defers instead of finishing, and forwards the pause to
     * the ad loader.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("ToSdk", TAG, "onPause");
        mIsOnPaused = true;
        if (mDoubleSplashLoader != null) {
            mDoubleSplashLoader.onPause();
        }
    }

    /**
     * The system permission dialog pauses the activity, so the pause flag is cleared here before
     * the result is forwarded to the requester.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.log("ToSdk", TAG, "onRequestPermissionsResult", requestCode);
        mIsOnPaused = false;
        onRequestAdPermissionsResult(permissions, grantResults);
        if (mAdPermissionChecker != null) {
            mAdPermissionChecker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * Clears the pause flag, retries the permission check, and leaves when a second splash is
     * pending, a hand-off was deferred, or the user returned after clicking the ad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsOnPaused = false;
        Logger.log("ToSdk", TAG, "onResume", mNeedGoMain, mAdClicked);

        boolean isPendingSecond = false;
        if (mDoubleSplashLoader != null) {
            isPendingSecond = mDoubleSplashLoader.isSecondSplashPending();
            mDoubleSplashLoader.onResume();
        }

        checkAndRequestAdPermissions();

        if (isPendingSecond || mNeedGoMain || mAdClicked) {
            goNext();
        }
    }

    /**
     * With the default 0, the no-ad case leaves as soon as permissions are done.
     */
    @Override
    public int getNoAdTimeOutInterval() {
        return 0;
    }

    @Override
    public int getNoAdLayoutResId() {
        return 0;
    }

    /**
     * Returning true turns off the ad path entirely.
     */
    @Override
    public boolean isNoSplashAd() {
        return false;
    }

    /**
     * Returning false skips the permission requester and completes the permission step at once.
     */
    public boolean isNeedRequestPermissions() {
        return true;
    }

    /**
     * 检测权限。
     */
    public void onCheckAdPermissions() {

    }

    /**
     * 权限检测完成
     */
    public void onRequestAdPermissionsDone() {

    }

    /**
     * Called with every permission result before it is forwarded to the requester.
     */
    public void onRequestAdPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Called each time goNext is deferred because the activity is paused.
     */
    public void onBlockGoNextByPaused() {

    }

    /**
     * Called just before a timeout forces the hand-off.
     */
    public void onGoNextByTimeOut() {

    }

    /**
     * Called once, before the channel init, executor shutdown, onGoNext and finish.
     */
    public void onFinalGoNext() {

    }

    /**
     * Receives the flag from the privacy callback before the first-launch flag is cleared.
     */
    public void onAppStatementAgreed(boolean isAgreed) {

    }
}
