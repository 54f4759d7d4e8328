/*
 * Lists the scanned short videos from ShortVideoCleanViewModel.groupsLive, grouped per app, in a
 * 3-column grouped grid. The adapter reports selection changes through SelectListener.
 * showSelection keeps allSelected, selectedSize, the check-all icon and the delete button label in
 * step. Delete only asks ShortVideoCleanActivity for the cleaning page when something is selected.
 */
package com.aldenex.wifimaster.ve.fragment.shortvideo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.model.rubbish.RubbishCategory;
import com.aldenex.wifimaster.ui.adapter.VideoCleanAdapter;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.aldenex.wifimaster.viewmodel.ShortVideoCleanViewModel;

/**
 * The scanned short videos per app, all selected at first; delete hands the selection to the
 * cleaning page.
 */
public class ShortVideoListFragment extends BaseFragment2 {

    private VideoCleanAdapter adapter;
    private ImageView checkAllIv;
    private TextView deleteTv;
    /**
     * Starts true to match the initial showSelection(true, ...) call at the end of initView.
     */
    private boolean allSelected = true;
    /**
     * The size shown on the delete button. The delete click checks it, so nothing is deleted from
     * an empty selection.
     */
    private long selectedSize;

    public static ShortVideoListFragment newInstance() {
        return new ShortVideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_video_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        checkAllIv = view.findViewById(R.id.iv_check_all);
        deleteTv = view.findViewById(R.id.tv_delete);
        ShortVideoCleanViewModel viewModel = new ViewModelProvider(requireActivity()).get(ShortVideoCleanViewModel.class);
        adapter = new VideoCleanAdapter(getContext(), viewModel.groupsLive.getValue());
        adapter.setListener(new VideoCleanAdapter.SelectListener() {
            @Override
            public void onSelectionChanged(boolean all, long totalSize) {
                showSelection(all, totalSize);
            }

            @Override
            public void onPlay(String videoPath) {
                // Opens the tapped video through AppUtils with the path and the given authority
                // suffix.
                AppUtils.openFileByPath(requireActivity(), videoPath, ".to.fileprovider");
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GroupedGridLayoutManager(getContext(), 3, adapter));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.lay_check_all).setOnClickListener(v -> {
            // Toggles based on the current state. When everything is selected it unchecks all and
            // shows 0. Otherwise it checks all and shows the adapter's total size.
            adapter.setAllChecked(!allSelected);
            showSelection(!allSelected, !allSelected ? adapter.getTotalSize() : 0);
        });
        deleteTv.setOnClickListener(v -> {
            // Only a non-zero selection opens the cleaning page.
            if (selectedSize > 0) {
                ((ShortVideoCleanActivity) requireActivity()).showCleanFragment();
            }
        });
        // The initial total is the sum of each category's selected size, shown with the check-all
        // state set.
        long size = 0;
        for (RubbishCategory category : viewModel.groupsLive.getValue()) {
            size += category.getSelectedSize();
        }
        showSelection(true, size);
    }

    private void showSelection(boolean all, long size) {
        allSelected = all;
        selectedSize = size;
        checkAllIv.setImageResource(all ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        // With a size, the label includes the formatted amount. With 0 it shows the plain label
        // and the button is dimmed to 40% alpha.
        deleteTv.setText(size > 0 ? getString(R.string.cleaner_delete_size, FileSizeUtils.formatSize(size)) : getString(R.string.cleaner_delete));
        deleteTv.setAlpha(size > 0 ? 1f : 0.4f);
    }
}
