/*
 * Binds FileItem rows for a single group type and ties them to two activity-scoped view models.
 * Emissions from both are filtered by comparing their getIndex() with groupType, so each adapter
 * reacts only to events for its own group. A matching selection result redraws the rows, and a
 * matching clean result removes cleaned items. Select-all is forwarded to the view model instead
 * of being applied here.
 */
package com.aldenex.wifimaster.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;

import java.util.List;

/**
 * @Description: 按分组类型展示的文件明细列表
 */
public class GroupCleanDetailAdapter extends FileGroupAdapter {

    private MediaCleanerViewModel selectionViewModel;
    private ChatCleanViewModel cleanViewModel;
    /**
     * Compared with getIndex() of every value emitted by either view model.
     */
    private int groupType;

    public GroupCleanDetailAdapter(FragmentActivity activity, int type, List<FileItem> data) {
        super(activity, data);
        groupType = type;
        cleanViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        selectionViewModel = ViewModelProviders.of(activity).get(MediaCleanerViewModel.class);

        selectionViewModel.result.observe(activity, value -> {
            if (groupType == value.getIndex()) {
                notifyDataSetChanged();
            }
        });

        cleanViewModel.resultLive.observe(activity, value -> {
            if (groupType == value.getIndex()) {
                removeCleanedItems();
            }
        });
    }

    @Override
    public void selectAll(boolean selectIt) {
        // Only posts the flag; the rows change later, when selectionViewModel.result emits a value
        // whose index equals groupType.
        selectionViewModel.loading.postValue(selectIt);
    }


}
