/*
 * Detection page that plays a Lottie animation and, when the animation ends, asks its hosting
 * CctvDetectActivity to show the result.
 */
package com.aldenex.wifimaster.ve.fragment.cctv;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.CctvDetectActivity;

/**
 * <pre>
 *     desc   : 摄像头检测页
 * </pre>
 */
public class CctvDetectFragment extends BaseFragment2 {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cctv_detect;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The host is cast to CctvDetectActivity, so attaching this fragment to any other
                // activity makes this throw ClassCastException. requireActivity also throws if the
                // fragment is detached when the animation ends.
                CctvDetectActivity activity = (CctvDetectActivity) requireActivity();
                activity.showResult();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
