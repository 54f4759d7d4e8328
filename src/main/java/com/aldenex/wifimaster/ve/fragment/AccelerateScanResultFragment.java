/*
 * Lists the apps found by an acceleration scan, taken from the activity-scoped AppListViewModel.
 * Tapping a row toggles whether that app is selected. Tapping the accelerate button, or in auto
 * mode a hint pulse on the button, slides the visible rows off to the left. After that it empties
 * the list and posts the number of selected apps to appCount. exitStarted makes sure this exit
 * sequence runs once, even if the button and the auto path both fire.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import umeng.UmengEventBuilder;
import com.lib.common.base.BaseFragment2;
import com.lib.common.base.adapter.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.PackageItem;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;
import com.aldenex.wifimaster.ui.adapter.AppInfoAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccelerateScanResultFragment extends BaseFragment2 implements OnItemClickListener<PackageItem> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_acc)
    TextView mAccBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AppListViewModel viewModel;
    private boolean isAuto;
    private AppInfoAdapter adapter;
    /**
     * Starts empty and is replaced by the observed list whenever the view model's apps change.
     */
    private List<PackageItem> results = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private static final String ARG_IS_AUTO = "IS_AUTO";
    /**
     * Set when the exit animation starts and never reset, which stops a second start.
     */
    private boolean exitStarted;

    /**
     * Counts items whose selected flag is set; a null or empty list gives 0.
     */
    private int countSelected() {
        int count = 0;
        if (results != null && !results.isEmpty()) {
            for (PackageItem item : results) {
                if (item.selected) {
                    count += 1;
                }
            }
        }
        return count;

    }

    @OnClick(R.id.btn_acc)
    @SensorsDataInstrumented
    public void onClick(View view) {
        UmengEventBuilder.of("click_phone_speed_btn").send();
        PageEventTracker.trackElementClick(AppSaPage.ACC_DETAIL, "点击一键加速");
        animateOutAndClear();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void animateOutAndClear() {
        if (exitStarted) {
            return;
        }
        exitStarted = true;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        long delay = 0L;
        // Slide the visible rows out to the left one after another
        for (int i = 0; i <= results.size(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view != null) {
                // Moving a row by the full width of the list pushes it completely out of view.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0.0F, -layoutManager.getWidth());
                animator.setDuration(250);
                animator.setStartDelay(delay);
                delay += 50L;
                animators.add(animator);
            }
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count must be read before clear, or it would always be 0.
                int selectListSize = countSelected();
                results.clear();
                adapter.notifyDataSetChanged();
                viewModel.appCount.postValue(selectListSize);
            }
        });
        animatorSet.start();
    }


    private void playHintAnimation() {
        // The hint runs only in auto mode. The button shrinks to 70% and grows back over 400 ms,
        // after a 1200 ms delay, and then the exit starts with no tap needed. If the user has
        // already tapped, the guard in animateOutAndClear stops a second run.
        if (isAuto && !exitStarted) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1f, 0.7f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1f, 0.7f, 1f);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateOutAndClear();
                }
            });
            animatorSet.playTogether(animatorX, animatorY);
            animatorSet.setStartDelay(1200);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle arg = new Bundle();
        // initView reads this flag back, so the fragment should be built here to have non-null
        // arguments.
        arg.putBoolean(ARG_IS_AUTO, isAuto);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        Bundle arguments = getArguments();
        isAuto = arguments.getBoolean(ARG_IS_AUTO);
        viewModel = ViewModelProviders.of(requireActivity()).get(AppListViewModel.class);
        // LiveData delivers the value only once the fragment is at least started, and by then the
        // adapter below has been created. results then points to the observed list, so clearing it
        // on exit works on that same list.
        viewModel.apps.observe(this, apps -> {
            mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, apps.size())));
            results = apps;
            adapter.setData(apps);
        });

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AppInfoAdapter(getContext(), R.layout.item_installed_app, results, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        playHintAnimation();
    }

    @Override
    public void onItemClicked(int position, PackageItem item) {
        // Only the tapped row is redrawn. The flag stays on the item until countSelected reads it
        // at exit.
        item.setSelected(!item.selected);
        adapter.notifyItemChanged(position);
    }
}
