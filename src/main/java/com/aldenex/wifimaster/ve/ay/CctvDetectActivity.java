/*
 * Hosts a detection step and a result step in two stacked containers. When launched with
 * needDetect true (the default) it adds CctvDetectFragment; otherwise it goes straight to
 * showResult. showResult hides the detection container, adds a result fragment and posts a
 * StringHolder on EventBus. Every finish starts NativeAdWithFullScreenActivity first, and each
 * initData posts a SceneHolder and records a page exposure.
 */
package com.aldenex.wifimaster.ve.ay;

import umeng.UmengEventBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.HeaderUtils;
import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.cctv.CctvDetectFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import org.greenrobot.eventbus.EventBus;

//摄像头监测

public class CctvDetectActivity extends BaseActivity {

    /**
     * Intent extra key shared by start and getLayoutId.
     */
    private static final String needDetectKey = "intent_key_need_detect";

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fragment_detect)
    FrameLayout mFlDetect;
    @BindView(R.id.fragment_result)
    FrameLayout mFlResult;

    /**
     * Read from the intent in getLayoutId and used in initData, so it must be set before initData
     * runs.
     */
    private boolean needDetect;

    /**
     * Also replaces the default transition with a fade.
     */
    public static void start(Activity activity, boolean needDetect) {
        Intent intent = new Intent(activity, CctvDetectActivity.class);
        intent.putExtra(needDetectKey, needDetect);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * Public so other code can switch from detection to the result. Each call adds another result
     * fragment.
     */
    public void showResult() {
        UmengEventBuilder.of("show_camera_scan_result").send();
        // INVISIBLE hides the detect container but keeps its layout space.
        mFlDetect.setVisibility(View.INVISIBLE);
        // commitAllowingStateLoss avoids an exception if state was already saved, at the cost that
        // this transaction may not be restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .add(R.id.fragment_result, CommonCleanResultFragment.newInstance(Html.fromHtml(getString(R.string.cctv_result_title)), getResources().getString(R.string.cctv_result_desc), AdScene.NATIVE_INTERNAL, 8))
                .commitAllowingStateLoss();
        EventBus.getDefault().post(new StringHolder("key_entry_main_other"));
        LogUtils.log("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    /**
     * Every exit path, including the header icon, goes through here and starts
     * NativeAdWithFullScreenActivity before this activity closes.
     */
    @Override
    public void finish() {
        NativeAdWithFullScreenActivity.start(this, 0, 8);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        // A missing extra defaults to true, so detection runs.
        needDetect = getIntent().getBooleanExtra(needDetectKey, true);
        return R.layout.activity_camera_detect;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        HeaderUtils.adaptStatusBar(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });
        // Fragments are added only on first creation: a fresh start with needDetect adds
        // detection, a fresh start without it shows the result, and after recreation nothing is
        // added because the fragment manager restores the earlier fragments.
        if (savedInstanceState == null && needDetect) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                    .add(R.id.fragment_detect, new CctvDetectFragment())
                    .commitAllowingStateLoss();
        } else if (savedInstanceState == null) {
            showResult();
        }
        // Runs on every initData, including after recreation.
        EventBus.getDefault().post(new SceneHolder(AdScene.NATIVE_RESULT_BACK));
        PageEventTracker.trackPageExposure(AppSaPage.CCTV_DETECT_DETAIL);
    }
}
