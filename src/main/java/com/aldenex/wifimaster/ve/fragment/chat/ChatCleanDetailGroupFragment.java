/*
 * Lists the files of one category and subtype from ChatCleanViewModel after sorting them by the
 * requested group order. The adapter and layout manager depend on the types. Categories 4 and 5
 * with group 1 or 2 become a grouped three-column grid, built from detailViewModel.groupFiles.
 * Other groups in those categories get a flat three-column grid. Every other category gets a
 * linear list. A clearSignal emission redraws whatever adapter was installed.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.VideoImageAdapter;
import com.aldenex.wifimaster.ui.adapter.GroupCleanDetailAdapter;
import com.aldenex.wifimaster.ui.adapter.CleanDetailMediaAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanDetailGroupFragment extends BaseFragment2 {

    /**
     * Argument keys shared by newInstance and readArguments.
     */
    private static final String categoryTypeKey = "CATEGORY_TYPE";
    private static final String subTypeKey = "SUB_TYPE";
    private static final String groupTypeKey = "GROUP_TYPE";

    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;

    private ChatCleanViewModel cleanViewModel;
    private MediaCleanerViewModel detailViewModel;
    /**
     * Holds whichever of the three adapters setupList chose, so the clearSignal observer can
     * refresh it without knowing its type.
     */
    private RecyclerView.Adapter adapter;

    private int categoryType;
    private int subType;
    private int groupType;

    /**
     * getInt without a default yields 0 for a missing key.
     */
    private void readArguments() {
        categoryType = getArguments().getInt(categoryTypeKey);
        subType = getArguments().getInt(subTypeKey);
        groupType = getArguments().getInt(groupTypeKey);

        // Builds the list right away, so both view models must already be assigned when this runs.
        setupList();
    }

    private void setupList() {
        List<FileItem> items = cleanViewModel.getFiles(categoryType, subType);
        // With no file list, no adapter is set and the list stays blank; the clearSignal observer
        // then finds adapter null and does nothing.
        if (items == null) {
            return;
        }

        items = sortByGroup(items, groupType);

        // The grouped branch hands the whole grid to CleanDetailMediaAdapter, and
        // GroupedGridLayoutManager takes that adapter as well as the span count of 3.
        if (categoryType == 4 || categoryType == 5) {
            if (groupType == 1 || groupType == 2) {
                List<FileGroup> fileGroups = detailViewModel.groupFiles(items);
                CleanDetailMediaAdapter mediaAdapter = new CleanDetailMediaAdapter(getActivity(), categoryType, subType, fileGroups);
                mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 3, mediaAdapter));
                adapter = mediaAdapter;
            } else {
                adapter = new VideoImageAdapter(getActivity(), categoryType, subType, items);
                mDetailRcv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            }
        } else {
            mDetailRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new GroupCleanDetailAdapter(getActivity(), subType, items);
        }
        // Disabling item animations lets the full refreshes from clearSignal redraw rows in place
        // without change animations.
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    public static ChatCleanDetailGroupFragment newInstance(int categoryType, int subType, int groupType) {
        ChatCleanDetailGroupFragment fragment = new ChatCleanDetailGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(categoryTypeKey, categoryType);
        bundle.putInt(subTypeKey, subType);
        bundle.putInt(groupTypeKey, groupType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(MediaCleanerViewModel.class);
        // Bound to this fragment's lifecycle; each emission re-reads the shared data through the
        // current adapter.
        cleanViewModel.clearSignal.observe(this, v -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        // Runs after both view models are fetched, because readArguments goes straight into
        // setupList.
        readArguments();
    }


    // 1: newest first, 2: oldest first, 3: largest first, 4: smallest first
    private List<FileItem> sortByGroup(List<FileItem> data, int group) {
        List<FileItem> sorted = new ArrayList<>(data);
        Collections.sort(sorted, (o1, o2) -> {
            // A null element is treated as equal to anything, so it keeps its relative position.
            if (o1 == null || o2 == null) {
                return 0;
            }
            long compare;
            switch (group) {
                case 1:
                    compare = o1.getLastModified() - o2.getLastModified();
                    break;
                case 2:
                    compare = o2.getLastModified() - o1.getLastModified();
                    break;
                case 3:
                    compare = o1.getSize() - o2.getSize();
                    break;
                case 4:
                    compare = o2.getSize() - o1.getSize();
                    break;
                default:
                    compare = 0;
                    break;
            }

            if (compare == 0) {
                return 0;
            }
            // Reduces the long difference to -1 or 1 instead of casting it, and flips the sign so
            // a positive difference puts o1 first.
            return compare < 0 ? 1 : -1;
        });
        return sorted;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail_group;
    }
}
