/*
 * Shows a full-screen native ad after a function's result screen is left. start packs a jump
 * source and a function id into the intent, and initData reads them back, records a page exposure
 * and asks AdManager for an ad. The load listener stores the ad controller, shows it, and puts its
 * rendered view into the container. It finishes the activity when the ad closes or fails. finish,
 * onPause and onResume pass these events on to the stored controller, and finish also posts a
 * SceneHolder for this scene on the default EventBus.
 */
package com.aldenex.wifimaster.ve.ay.ad;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import org.greenrobot.eventbus.EventBus;

public class NativeAdWithFullScreenActivity extends BaseActivity {

    /**
     * Intent extra key, written by start and read back by initPage.
     */
    private static final String FROM_FUNC_KEY = "from_func";
    private static final AdScene AD_SCENE = AdScene.NATIVE_RESULT_BACK;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;
    /**
     * Set only in onAdLoaded while the activity is not finishing, so it stays null until an ad
     * arrives, and every lifecycle method checks for null first.
     */
    private NativeAdController nativeAd;
    /**
     * Stays null when the function id has no mapping; loadAd then sends an empty summary and no
     * exposure is tracked.
     */
    private AppSaPage page;
    /**
     * Jump source read in initData; it must be set before loadAd runs, because getFromName derives
     * the source name from it.
     */
    private int requestId;


    private void loadAd(){
        String splashFromName = SplashFrom.getFromName(requestId);
        String summaryStr = (page != null) ? page.getPageTitle() : "";

        // Slot type 2. The source name goes through setImageUrl and the page title through
        // setIconUrl, and both are passed to the listener as well.
        AdSlotConfig config = new AdSlotConfig.Builder().setTitle(AD_SCENE.getAdSceneId())
                .setSummary(AD_SCENE.getAdSceneDesc())
                .setSlotType(2)
                .setColor(ContextCompat.getColor(this, R.color.colorAppStyle))
                .setImageUrl(splashFromName)
                .setIconUrl(summaryStr)
                .build();

        AdManager.getInstance().loadAd(this, config, new SceneAdClickListener(AD_SCENE, splashFromName, summaryStr) {
            @Override
            public void onAdLoaded(NativeAdController nativeAdController, AdInfo2 adInfo2, boolean b) {
                // The ad can arrive after the user has left. finish ran while nativeAd was still
                // null, so nothing else would destroy this controller.
                if (NativeAdWithFullScreenActivity.this.isFinishing()) {
                    nativeAdController.onDestroy();
                    return;
                }
                nativeAd = nativeAdController;
                nativeAd.show(NativeAdWithFullScreenActivity.this);
            }

            @Override
            public void onViewRender(View view) {
                super.onViewRender(view);
                // Clearing first means a second render replaces the old view instead of stacking
                // on top of it.
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(view);
            }

            @Override
            public void onClosed() {
                NativeAdWithFullScreenActivity.this.finish();
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo) {
                NativeAdWithFullScreenActivity.this.finish();
            }

            // Empty override, so a click neither finishes nor changes this screen.
            @Override
            public void onAdClicked(View view) {
            }
        });
    }

    private void initPage(){
        // A missing extra gives -1, and unlisted ids such as 3 fall to default, which leaves page
        // null.
        int fromFuncId = getIntent().getIntExtra(FROM_FUNC_KEY, -1);
        switch (fromFuncId){
            case 1:
                page = AppSaPage.ACC_RESULT_BACK;
                break;
            case 2:
                page = AppSaPage.COOLING_RESULT_BACK;
                break;
            case 4:
                page = AppSaPage.NET_OPT_RESULT_BACK;
                break;
            case 5:
                page = AppSaPage.ANTI_RUB_RESULT_BACK;
                break;
            case 6:
                page = AppSaPage.NET_NET_SPEED_TEST_RESULT_BACK;
                break;
            case 7:
                page = AppSaPage.NOTIFICATION_CLEAN_RESULT_BACK;
                break;
            case 8:
                page = AppSaPage.CCTV_DETECT_RESULT_BACK;
                break;
            case 9:
                page = AppSaPage.WX_CLEAN_RESULT_BACK;
                break;
            case 10:
                page = AppSaPage.QQ_CLEAN_RESULT_BACK;
                break;
            case 11:
                page = AppSaPage.SHORT_VIDEO_CLEAN_RESULT_BACK;
                break;
            default:
                break;
        }

        if (page != null){
            PageEventTracker.trackPageExposure(page);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_ad_with_fullscreen;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read before initPage and loadAd, because loadAd needs requestId.
        requestId = SplashFrom.getFrom(getIntent());
        StatusBarUtil.setColor(this, Color.BLACK);
        initPage();
        loadAd();
    }

    @Override
    public void finish() {
        if (nativeAd != null){
            nativeAd.onDestroy();
        }
        // Posted on every finish, whether the ad closed, failed or the user backed out.
        EventBus.getDefault().post(new SceneHolder(AD_SCENE));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // let the ad handle the back press first
        if (nativeAd != null && nativeAd.isReady()){
            // While the ad is ready, the back press is swallowed, and leaving is left to the
            // listener's onClosed.
            return;
        }
        super.onBackPressed();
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

    /**
     * jumpFrom is stored with SplashFrom.putFrom and later read by SplashFrom.getFrom in initData.
     * The transition applies to the calling activity.
     */
    public static void start(Activity from, int jumpFrom, int fromFuncId){
        Intent intent = new Intent(from, NativeAdWithFullScreenActivity.class);
        SplashFrom.putFrom(intent, jumpFrom);
        intent.putExtra(FROM_FUNC_KEY, fromFuncId);
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_alpha_out);
    }
}
