/*
 * Builds a list of the scanned large files in the order chosen by the "args_sort" argument,
 * reading the files from the activity-scoped FileScanViewModel, and shows them with
 * CleanDetailAdapter. newInstance stores the sort value and initView reads it back, so the
 * fragment has to be created through newInstance.
 */
package com.aldenex.wifimaster.ve.fragment.deepclean;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.ui.adapter.CleanDetailAdapter;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;

import java.util.Collections;
import java.util.List;

/**
 * The large files in one sort order: 1 newest, 2 oldest, 3 largest, 4 smallest first.
 */
public class LargeFileDetailGroupFragment extends BaseFragment2 {
    private static final String ARGS_SORT = "args_sort";

    public static LargeFileDetailGroupFragment newInstance(int sortValue) {
        Bundle args = new Bundle();
        args.putInt(ARGS_SORT, sortValue);
        LargeFileDetailGroupFragment fragment = new LargeFileDetailGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        int sort = requireArguments().getInt(ARGS_SORT);
        FileScanViewModel viewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        // The starting order comes from sortBySize. Sort 2 reverses that order. Any value above 2
        // re-sorts largest first, and 4 then flips it to smallest first: sizes 5, 9, 2 become 9,
        // 5, 2 for 3 and 2, 5, 9 for 4. Values above 4 act like 3, and values of 1 or below keep
        // the sortBySize order.
        List<FileItem> files = viewModel.sortBySize(viewModel.allFiles.getValue());
        if (sort == 2) {
            Collections.reverse(files);
        } else if (sort > 2) {
            Collections.sort(files, (a, b) -> Long.compare(b.getSize(), a.getSize()));
            if (sort == 4) {
                Collections.reverse(files);
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.rcv_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CleanDetailAdapter(requireActivity(), files));
    }
}
