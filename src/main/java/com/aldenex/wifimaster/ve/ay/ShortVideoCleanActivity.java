/*
 * Plays a looping scan animation while the view model scans videos, then shows either a
 * short-video list fragment or an empty view. The two results arrive independently: the observer
 * sets mDataLoaded and the first animation repeat sets mAnimationFinished, and updateViewsIfReady
 * acts once both are true. The public showCleanFragment, removeCleanFragment and showResult swap
 * fragments later. showResult removes the clean fragment and replaces the container's content with
 * a result fragment.
 */
package com.aldenex.wifimaster.ve.ay;

import umeng.UmengEventBuilder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.anim.SimpleAnimatorListener;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.viewmodel.ShortVideoCleanViewModel;
import com.aldenex.wifimaster.model.rubbish.RubbishCategory;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.shortvideo.ShortVideoCleanFragment;
import com.aldenex.wifimaster.ve.fragment.shortvideo.ShortVideoListFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.List;

public class ShortVideoCleanActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @BindView(R.id.lay_empty)
    View mEmptyView;

    /**
     * Set once groupsLive delivers data; together with mAnimationFinished it gates
     * updateViewsIfReady.
     */
    private boolean mDataLoaded = false;
    private boolean mAnimationFinished = false;
    /**
     * True when the summed size of all scanned groups is above zero.
     */
    private boolean mHasJunk = false;

    @Override
    protected View getStatusBarView() {
        return mCommonHeaderView;
    }

    /**
     * Set by showCleanFragment. removeCleanFragment and showResult remove this instance, so it
     * must be shown first.
     */
    private ShortVideoCleanFragment mCleanFragment;

    /**
     * Reached from both the observer and the animation listener. Whichever finishes second does
     * the switch, so the header stays hidden until then.
     */
    private void updateViewsIfReady() {
        if (mDataLoaded && mAnimationFinished) {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
            if (mHasJunk) {
                showShortVideoList();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            mCommonHeaderView.setVisibility(View.VISIBLE);
        }
    }

    private void showShortVideoList() {
        // commitAllowingStateLoss avoids an exception if this runs after the activity state is
        // saved, at the cost of the transaction being lost on restore.
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
            .add(R.id.fragment_container, ShortVideoListFragment.newInstance())
            .commitAllowingStateLoss();
    }

    public static void startSelf(Activity context) {
        Intent intent = new Intent(context, ShortVideoCleanActivity.class);
        context.startActivity(intent);
    }

    public void showCleanFragment() {
        mCleanFragment = ShortVideoCleanFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.anim_acc_result_in, R. anim.anim_acc_result_out)
            .add(R.id.fragment_clean, mCleanFragment)
            .commitAllowingStateLoss();
    }

    public void removeCleanFragment() {
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.anim_acc_result_in, R. anim.anim_acc_result_out)
            .remove(mCleanFragment)
            .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Loops forever. The listener below treats the first repeat, the end of one full cycle, as
        // the end of the animation phase, and removes itself so it runs once.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                mAnimationFinished = true;
                mLottieAnimationView.removeAnimatorListener(this);
                updateViewsIfReady();
            }
        });
        mLottieAnimationView.playAnimation();

        // Hidden rather than gone, so the layout keeps its space until updateViewsIfReady shows
        // it.
        mCommonHeaderView.setVisibility(View.INVISIBLE);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });

        ShortVideoCleanViewModel viewModel = new ViewModelProvider(this)
            .get(ShortVideoCleanViewModel.class);
        viewModel.groupsLive.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> groups) {
                mDataLoaded = true;
                // Example: groups with sizes 0 and 2048 sum to 2048, so the list shows. An empty
                // list or all-zero sizes give the empty view.
                long totalCache = 0;
                for (RubbishCategory group: groups) {
                    totalCache += group.getTotalSize();
                }
                mHasJunk = (totalCache > 0);
                updateViewsIfReady();
            }
        });
        // The scan starts after the observer is attached, and its result sets mDataLoaded.
        viewModel.scanVideos();

        // 埋点
        UmengEventBuilder.of("show_video_rubbish").send();
        PageEventTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_DETAIL);
    }

    public void showResult(long cleanSize) {
        removeCleanFragment();
        String subtitle = getString(R.string.clean_result_completed_subtitle);
        // A cleanSize of zero or less gives the plain completed title. Anything larger puts the
        // size, formatted by FileSizeUtils, into an HTML title string.
        CharSequence title = cleanSize <= 0
            ? getString(R.string.clean_result_completed_title)
            : Html.fromHtml(getString(R.string.main_clean_result_title,
                FileSizeUtils.formatSize(cleanSize)));
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title,
            subtitle, AdScene.NATIVE_INTERNAL, 11);
        // replace drops whatever fragment_container holds, such as the list fragment, in favour of
        // the result.
        getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(R.anim.anim_acc_result_in, R. anim.anim_acc_result_out)
            .replace(R.id.fragment_container,  fragment)
            .commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_clean;
    }

}
