/*
 * Shows the scanned junk groups from the activity-scoped JunkCleanViewModel in a list and hands
 * clean and close requests to MainStateHolder. initView fetches the shared view model, then
 * observes cleanGroups: the first emission builds the item decoration and the adapter around that
 * list, and later emissions only tell the adapter the data changed. The clean text and the header
 * icon do no work themselves; they log an analytics event or call MainStateHolder.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.ui.adapter.AppRubbishAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.RubbishItemDecoration;
import com.aldenex.wifimaster.viewmodel.JunkCleanViewModel;

import java.util.List;

import umeng.UmengEventBuilder;

public class AppRubbishDetailFragment extends BaseFragment2 {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.tv_clean)
    TextView mTvClean;

    /**
     * Null until the first cleanGroups emission reaches a bound view; whether it is set decides if
     * a later emission builds the list or just refreshes it.
     */
    private AppRubbishAdapter rubbishAdapter;

    JunkCleanViewModel viewModel;

    @OnClick(R.id.tv_clean)
    public void onClean() {
        UmengEventBuilder.of("click_rubbish_clean_btn").send();

        // The detail screen passes false here, while the main cleaner screen's one-key button
        // passes true.
        MainStateHolder.getInstance().requestClean(false);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mCommonHeaderView);

        // Scoped to the activity, so this fragment reads the same scan results as
        // MainCleanerFragment, which obtains the view model with the same call.
        viewModel = ViewModelProviders.of(getActivity()).get(JunkCleanViewModel.class);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Without an item animator, notifyDataSetChanged redraws the rows with no change
        // animations.
        mRecyclerView.setItemAnimator(null);
        // Reset on every view creation so a new view builds its own adapter and decoration on the
        // first emission instead of refreshing an adapter tied to an earlier RecyclerView.
        rubbishAdapter = null;

        viewModel.cleanGroups.observe(getViewLifecycleOwner(), new Observer<List<RubbishScanResult>>() {
            @Override
            public void onChanged(List<RubbishScanResult> rubbishInfos) {
                if (rubbishAdapter == null) {
                    // The observer follows this view's lifecycle; the check guards against
                    // mRecyclerView being null while the view is unbound.
                    if (mRecyclerView != null) {
                        mRecyclerView.addItemDecoration(new RubbishItemDecoration(rubbishInfos));
                        rubbishAdapter = new AppRubbishAdapter(getContext(), rubbishInfos);
                        mRecyclerView.setAdapter(rubbishAdapter);
                    }
                } else {
                    // Later emissions do not pass the new list to the adapter or the decoration;
                    // both keep the list they were built with on the first emission.
                    rubbishAdapter.notifyDataSetChanged();
                }
            }
        });

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                MainStateHolder.getInstance().closeRubbishDetail();
            }
        });

        UmengEventBuilder.of("show_rubbish_clean_detail").send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rubbish_detail;
    }
}
