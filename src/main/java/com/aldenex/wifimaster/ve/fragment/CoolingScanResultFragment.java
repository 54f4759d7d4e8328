/*
 * Lists the apps published by the activity-scoped AppListViewModel in a RecyclerView. Pressing the
 * cooling button slides the visible rows off to the left, then empties the list and posts zero to
 * the view model's app count. When auto-cooling is on, each data update posts a button pulse that
 * ends by calling onClick itself. A tag set on the button lets the slide-out run at most once per
 * button instance.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.clean.PackageItem;
import com.aldenex.wifimaster.ui.adapter.AppInfoAdapter;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 降温扫描结果 fragment
 */

public class CoolingScanResultFragment extends BaseFragment2 {

    /**
     * Argument key read in initView; true starts cooling without a tap once data arrives, while
     * absent or false waits for the user.
     */
    public static final String ARGS_AUTO_COOLING = "args_auto_cooling";
    private boolean autoCooling;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_cooling)
    TextView mBtnCooling;

    private AppListViewModel viewModel;
    private AppInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter receives this list at construction, and the observer later replaces the
     * reference; onClick clears whichever list is current.
     */
    private List<PackageItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cooling_scan_result;
    }

    private AnimatorSet animatorSet;

    /**
     * Pulses the button to 70% and back over 400 ms after a 2000 ms delay, then clicks it, so an
     * automatic run starts about 2.4 s after the post; onDestroy can cancel it.
     */
    private Runnable startAnimation = new Runnable() {
        @Override
        public void run() {
            animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1, 0.7f, 1);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1, 0.7f, 1);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mBtnCooling != null) {
                        onClick(mBtnCooling);
                    }
                }
            });
            animatorSet.playTogether(animator1, animator2);
            animatorSet.setStartDelay(2000);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtnCooling != null) {
            mBtnCooling.removeCallbacks(startAnimation);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }

    @Override
    protected void initView(View savedInstanceState) {
        super.initView(savedInstanceState);
        autoCooling = getArguments().getBoolean(ARGS_AUTO_COOLING, false);
        viewModel = ViewModelProviders.of(requireActivity()).get(AppListViewModel.class);
        // Fires on every emission while this fragment's lifecycle is active, so the pulse may be
        // posted more than once; the tag check in onClick absorbs repeats.
        viewModel.apps.observe(this, it -> {
            items = it;
            adapter.setData(it);

            if (autoCooling) {
                mBtnCooling.post(startAnimation);
            }
        });

        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new AppInfoAdapter(getContext(), R.layout.item_installed_app, items, false);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_cooling)
    public void onClick(View v) {
        // Any non-null tag means cooling already began; the tag is never cleared, so later taps
        // and auto-clicks return here.
        if(v.getTag() != null){
            return;
        }
        v.setTag(1);
        // Each row slides for 250 ms, 50 ms after the previous one; with four visible rows the
        // last starts at 150 ms and all finish at 400 ms.
        final long duration = 250;
        long start = 0;
        final long gap = 50;

        AnimatorSet headSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // The layout manager only holds attached rows, so off-screen items get no animation and
        // indices past the last child give null and are skipped.
        for (int i = 0; i <= items.size(); i++) {
            View childAt = layoutManager.getChildAt(i);
            if (childAt != null) {
                ObjectAnimator transX = ObjectAnimator.ofFloat(childAt, "translationX", 0, -layoutManager.getWidth());
                transX.setDuration(duration);
                transX.setStartDelay(start);
                start += gap;
                animatorList.add(transX);
            }
        }
        headSet.playTogether(animatorList);
        headSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs once every slide has finished; clearing and notifying empties the
                // RecyclerView, and the posted 0 tells appCount observers nothing is left.
                items.clear();
                adapter.notifyDataSetChanged();
                viewModel.appCount.postValue(0);
            }
        });
        headSet.start();
        PageEventTracker.trackElementClick(AppSaPage.COOLING_DETAIL,"点击立即降温");
    }
}
