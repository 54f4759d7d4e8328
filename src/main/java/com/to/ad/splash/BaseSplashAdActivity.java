/*
 * Runs a full-screen splash ad screen that finishes when its ads end, fail or time out. onCreate
 * builds the views and posts a timeout message. The first onResume starts DoubleSplashLoader,
 * which loads a first and an optional second splash into one container. The loader reports back
 * through the AdEventCallback methods, and failures go through the handler. Every exit path meets
 * in goNext, which offers the loader one chance to show the second splash before finishing. The
 * stopped and pendingGoNext flags hold back any exit that arrives while the activity is paused
 * until onResume replays it.
 */
package com.to.ad.splash;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ads.config.AdConfigManager;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.listener.AdEventCallback;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.adsdk.view.ToSplashContainerLayout;
import com.to.adsdk.view.ToSplashProgressBar;
import com.to.base.common.Logger;
import com.to.base.common.SafeHandler;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.BaseListener;
import com.to.tosdk.R;

public abstract class BaseSplashAdActivity extends SplashHomeKeyActivity implements SafeHandler.HandlerCallback,
        AdEventCallback,
        BaseListener {
    private static final String TAG = "InternalSplashAdActivity";

    /**
     * Message codes for handleMessage. MSG_GO_NEXT is posted by onAdFailed, and MSG_TIME_OUT is
     * posted delayed from onCreate.
     */
    private static final int MSG_GO_NEXT = 1;
    private static final int MSG_TIME_OUT = 3;

    /**
     * Fallback timeout in milliseconds, used when the config reports 0.
     */
    private static final int DEFAULT_SPLASH_TIMEOUT = 7000;

    private ToSplashContainerLayout splashContainer;
    private final SafeHandler handler = new SafeHandler(this);

    /**
     * Set by onAdClicked. onResume treats it as a reason to move on, so coming back from a clicked
     * ad leaves the splash.
     */
    public boolean adClicked = false;

    /**
     * Set when goNext is called while paused; onResume then calls goNext again.
     */
    private boolean pendingGoNext = false;
    /**
     * Guards loadSplashAd so the ads are requested on the first onResume only, not on every return
     * to the foreground.
     */
    private boolean adRequested;
    /**
     * Set in onPause and cleared in onResume; goNext only records a pending exit while it is true.
     */
    private boolean stopped = false;
    private ToSplashProgressBar progressBar;
    private ImageView startPageImage;
    /**
     * Set by onAdShown. It keeps the timeout from finishing the activity and is what isAdShown
     * reports.
     */
    public boolean adShown = false;
    private int splashTimeoutPeriod;

    @Override
    public void onAdRequest(AdInfo2 adInfo) {

    }

    /**
     * Resolves the period once and caches it, with 0 meaning not resolved yet. Config 5000 gives
     * 5000, and config 0 gives 7000. The same value drives the timeout message and the progress
     * bar.
     */
    private int getSplashTimeoutPeriod() {
        if (splashTimeoutPeriod == 0) {
            splashTimeoutPeriod = AdConfigManager.getSplashTimeoutMillis() != 0 ? AdConfigManager.getSplashTimeoutMillis() : DEFAULT_SPLASH_TIMEOUT;
        }
        return splashTimeoutPeriod;
    }

    private void initViews() {
        startPageImage = findViewById(R.id.iv_start_page_img);
        progressBar = findViewById(R.id.progress_bar);
        splashContainer = findViewById(R.id.splash_container);

        // SplashSettings.delayTime and skipTime are used as drawable resource ids, and 0 means
        // none is set. Either view is set up only when the subclass allows the splash image.
        if (SplashSettings.delayTime != 0 && shouldShowSplashImage()) {
            startPageImage.setBackgroundResource(SplashSettings.delayTime);
            startPageImage.setVisibility(View.VISIBLE);
        }

        if (SplashSettings.skipTime != 0 && shouldShowSplashImage()) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, SplashSettings.skipTime));
            progressBar.start2(getSplashTimeoutPeriod());
        }
    }

    protected abstract boolean shouldShowSplashImage();


    protected abstract String getAdSlotId();

    protected abstract String getAdLabel();

    protected abstract String getSecondAdLabel();

    protected abstract String getSecondAdSlotId();

    private DoubleSplashLoader doubleSplashLoader;

    private void loadSplashAd() {
        Logger.log(TAG, "loadSplashAd");
        // Both slots use type "10" and take the screen width for withTimeout and a screen height
        // for withRetryCount. The second slot uses seven eighths of the height, so 1920 becomes
        // 1680.
        final AdSlot2 adSlot = new AdSlot2.AdSlotBuilder("10")
                .withTag(getAdSlotId())
                .withTimeout(ScreenUtils.getScreenWidth())
                .withRetryCount(ScreenUtils.getScreenHeight())
                .withSceneId(getAdLabel())
                .build();

        // The second splash only exists when a second slot id is configured
        final AdSlot2 secondAdSlot = !TextUtils.isEmpty(getSecondAdSlotId()) ?
                new AdSlot2.AdSlotBuilder("10")
                        .withTag(getSecondAdSlotId())
                        .withTimeout(ScreenUtils.getScreenWidth())
                        .withRetryCount(ScreenUtils.getScreenHeight() * 7 / 8)
                        .withSceneId(getSecondAdLabel())
                        .build() : null;
        // Only created on the first onResume, so goNext, onPause and onResume check it for null.
        doubleSplashLoader = new DoubleSplashLoader();
        doubleSplashLoader.loadSplashAds(this, adSlot, secondAdSlot, splashContainer, this);
    }

    /**
     * Posts MSG_GO_NEXT so that goNext runs on a later turn of the handler rather than inside the
     * SDK callback.
     */
    @Override
    public void onAdFailed(AdErrorInfo error, AdInfo2 adInfo) {
        Message message = new Message();
        message.what = MSG_GO_NEXT;
        handler.sendMessage(message);
    }

    @Override
    public void onAdClicked(AdInfo2 adInfo) {
        adClicked = true;
    }

    /**
     * Called on dismissal, failure and timeout. If the second splash is shown, the activity stays
     * open, and that ad's dismissal calls goNext again. The second call finishes the activity,
     * because the loader allows only one attempt.
     */
    protected void goNext() {
        Logger.log(TAG, "goNext", "mIsOnStopped", stopped);
        if (stopped) {
            // Finish once the activity is back in the foreground
            pendingGoNext = true;
            return;
        }
        if (doubleSplashLoader != null) {
            boolean showResult = doubleSplashLoader.showSecondSplash(this, splashContainer);
            Logger.log(TAG, "goNext", "showResult", showResult);
            if (showResult) {
                return;
            }
        }
        // Drops the pending timeout so it cannot call goNext after finish.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected boolean isAdShown() {
        return adShown;
    }

    /**
     * Only the first splash forwards onAdShown here. The start image stays visible until the
     * progress bar reports it has finished.
     */
    @Override
    public void onAdShown(AdInfo2 adInfo) {
        adShown = true;
        progressBar.setFinished(new ToSplashProgressBar.OnFinishedListener() {
            @Override
            public void onFinished() {
                startPageImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onAdDismissed(AdInfo2 adInfo) {
        goNext();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features and flags are set before setContentView, and the layout exists before
        // the parent's onCreate runs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_base_inter_splash);
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate");
        initViews();
        // The timeout is armed once and finishes the activity only if no ad has been shown by
        // then.
        Message message = new Message();
        message.what = MSG_TIME_OUT;
        handler.sendMessageDelayed(message, getSplashTimeoutPeriod());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed so they cannot leave the splash; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the loader too, so that a first-splash dismissal during the pause is deferred
        // instead of shown.
        stopped = true;
        Logger.log(TAG, "onPause");
        if (doubleSplashLoader != null) {
            doubleSplashLoader.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        Logger.log(TAG, "onResume");
        boolean secondSplashPending = false;
        if (doubleSplashLoader != null) {
            secondSplashPending = doubleSplashLoader.isSecondSplashPending();
            doubleSplashLoader.onResume();
        }
        // Loading starts on the first resume, after initViews has found the container.
        if (!adRequested) {
            adRequested = true;
            loadSplashAd();
        }
        // Replays an exit that was deferred: a first-splash dismissal while paused, a goNext
        // called while paused, or a return after an ad click.
        if (secondSplashPending || pendingGoNext || adClicked ) {
            goNext();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIME_OUT:
                // The timeout is ignored once an ad is showing; that ad's dismissal ends the
                // splash instead.
                if (!adShown) {
                    Logger.log(TAG, "MSG_TIME_OUT", "goNext");
                    goNext();
                }
                break;
            case MSG_GO_NEXT:
                Logger.log(TAG, "MSG_GO_NEXT", "goNext");
                goNext();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the first splash as soon as it loads, in the same container the loader uses for the
     * second.
     */
    @Override
    public void onAdLoaded(BaseSplashAdWrapper winAd, AdInfo2 adInfo) {
        winAd.showAd(this,splashContainer);
    }

}
