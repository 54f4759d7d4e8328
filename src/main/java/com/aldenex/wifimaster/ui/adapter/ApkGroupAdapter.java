/*
 * Shows installer-package files as collapsible groups on GroupedRecyclerViewAdapter, with one
 * header per FileGroup and one row per FileItem. The FileGroup list passed in is kept and changed
 * in place. Header taps flip a group's expanded flag, which getChildrenCount reads to show or hide
 * the group's rows. Check icons write checked flags onto groups and items, and each change is
 * posted to FileSortViewModel.pending. Each freedSize emission from FileScanViewModel prunes items
 * and emptied groups. Both view models are scoped to the host activity, so other code in that
 * activity gets the same instances.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;

import java.util.Iterator;
import java.util.List;

/**
 * 安装包清理的二级分组适配器
 */
public class ApkGroupAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Stored by reference, so removals in removeSelectedAndEmptyGroups also change the list the
     * caller passed in.
     */
    private List<FileGroup> groups;
    /**
     * Activity-scoped model that receives every check toggle through its pending LiveData.
     */
    private FileSortViewModel selectionModel;

    public ApkGroupAdapter(FragmentActivity activity, List<FileGroup> groups) {
        super(activity);
        this.groups = groups;
        FileScanViewModel cleanerModel = new ViewModelProvider(activity).get(FileScanViewModel.class);
        selectionModel = new ViewModelProvider(activity).get(FileSortViewModel.class);
        // The activity is the lifecycle owner, so the observer stops with it. Any freedSize value,
        // whatever its number, triggers the prune.
        cleanerModel.freedSize.observe(activity, aLong -> removeSelectedAndEmptyGroups());
    }

    /**
     * Despite the selection wording, this only sets the group's expanded flag. A full refresh is
     * needed because the count getChildrenCount reports for the group changes with it.
     */
    private void selectGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(true);
        notifyDataSetChanged();
    }

    /**
     * Counterpart of selectGroup: once collapsed, getChildrenCount reports 0 for the group, so
     * only its header stays.
     */
    private void deselectGroup(int groupPosition) {
        groups.get(groupPosition).setExpanded(false);
        notifyDataSetChanged();
    }

    private boolean isGroupSelected(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    /**
     * Walks every group, removes each item whose isSelectable() is true, then removes any group
     * left with no items. Both removals go through iterator.remove, so the lists can be edited
     * while they are walked. Example: a group of three items with two selectable keeps one item
     * and stays; a group whose items are all selectable is dropped.
     */
    private void removeSelectedAndEmptyGroups() {
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            FileGroup fileGroup = (FileGroup) iterator.next();
            List<FileItem> items = fileGroup.getItems();
            Iterator childIterator = items.iterator();
            while (childIterator.hasNext()) {
                FileItem item = (FileItem) childIterator.next();
                if (!item.isSelectable()) {
                    continue;
                }
                childIterator.remove();
            }
            // Groups that still hold items are kept. Emptied groups are removed, and so are groups
            // that were already empty.
            if (!items.isEmpty()) {
                continue;
            }
            iterator.remove();
        }
        // A full refresh is used because the positions of later groups shift after removals.
        notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        // Example: an expanded group of 4 items reports 4 and a collapsed one reports 0, so only
        // the header of a collapsed group is laid out.
        return group.isExpanded() ? group.getItems().size() : 0;
    }

    private void notifySelectionChanged(boolean selected) {
        // postValue hands the value to the main thread later, so several quick toggles may reach
        // observers as only the last value.
        selectionModel.pending.postValue(selected);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onBindHeaderViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ApkGroupAdapter.this.isGroupSelected(groupPosition)) {
                    ApkGroupAdapter.this.deselectGroup(groupPosition);
                } else {
                    ApkGroupAdapter.this.selectGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ImageView checkStatus = (ImageView) holder.get(R.id.iv_group_check);
        checkStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips the group's own flag. setGroupChecked then copies the new value to every
                // child, and the icon is updated right away rather than waiting for a rebind.
                boolean checkedReverse = !group.isChecked();
                ApkGroupAdapter.this.setGroupChecked(checkedReverse, groupPosition);
                ApkGroupAdapter.this.setCheckIcon(checkStatus, checkedReverse);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setCheckIcon(checkStatus, group.isChecked());
        long size = group.getTotalSize();
        // INVISIBLE keeps the size view's space when the total is zero or less, so the header
        // layout does not shift.
        holder.get(R.id.tv_group_size).setVisibility(group.getTotalSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (size > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtils.formatSize(size));
        }
        // The arrow shows expansion: 90 degrees when open, 270 when closed.
        if (group.isExpanded()) {
            holder.get(R.id.iv_group_arrow).setRotation(90f);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270f);
        }
    }

    /**
     * Used by both header binding and its click handler, so both map the flag to the same pair of
     * drawables.
     */
    private void setCheckIcon(ImageView check, boolean checked) {
        int resId = checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
        check.setImageResource(resId);
    }

    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int childPosition) {
        FileGroup group = groups.get(groupPosition);
        FileItem item = group.getItems().get(childPosition);
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(item.getSize()));
        String path = item.getPath();
        String title = null;
        Drawable icon = null;
        PackageManager manager = mContext.getPackageManager();
        // Parses package metadata straight from the archive file at this path. A null result for a
        // file that cannot be parsed leaves title and icon null.
        PackageInfo packageInfo = manager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo info = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadLabel and loadIcon read the label
            // and icon from that file's resources.
            info.sourceDir = path;
            info.publicSourceDir = path;
            title = String.valueOf(info.loadLabel(manager));
            icon = info.loadIcon(manager);
        }
        // Falls back to a fixed label when the archive gave no title.
        holder.setText(R.id.tv_name, title == null ? "残留安装包" : title);
        if (icon != null) {
            holder.setImageDrawable(R.id.iv_icon, icon);
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_wechat_filetype_apk);
        }
        ImageView checkStatus = (ImageView) holder.get(R.id.iv_check_status);
        checkStatus.setImageResource(item.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Updates the icon immediately. setChildChecked then stores the flag and
                // recomputes the group's flag.
                boolean checkedReverse = !item.isChecked();
                checkStatus.setImageResource(checkedReverse ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                ApkGroupAdapter.this.setChildChecked(checkedReverse, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets only each group's checked flag, not the items' flags, then rebinds every row so the
     * headers show the new state.
     */
    public void selectAll(boolean checked) {
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            FileGroup group = (FileGroup) iterator.next();
            group.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    // set the group and all of its children
    private void setGroupChecked(boolean checked, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setChecked(checked);

        Iterator iterator = group.getItems().iterator();
        while (iterator.hasNext()) {
            FileItem child = (FileItem) iterator.next();
            child.setChecked(checked);

        }
        // Refreshes that group's rows so their icons follow the flags just written.
        notifyGroupChanged(groupPosition);
        notifySelectionChanged(checked);
    }

    // set one child item and update its parent group
    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        FileGroup fileGroup = groups.get(groupPosition);
        FileItem item = fileGroup.getItems().get(childPosition);
        item.setChecked(checked);

        // The group counts as checked only when every item is, and the loop stops at the first
        // unchecked item. Example: items [checked, unchecked, checked] give false; three checked
        // items give true.
        boolean allSet = true;
        Iterator iterator = fileGroup.getItems().iterator();
        while (iterator.hasNext()) {
            FileItem child = (FileItem) iterator.next();
            if (!child.isChecked()) {
                allSet = false;
                break;
            }
        }

        fileGroup.setChecked(allSet);
        notifyGroupChanged(groupPosition);
        // Posts the toggled item's new value, not the group's recomputed flag.
        notifySelectionChanged(checked);
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_clean_apk;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_group_apk;
    }

    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {}

    @Override
    public boolean hasHeader(int headerPosition) {
        // Every group gets a header, which carries the title, size, arrow and check controls.
        // hasFooter turns footers off.
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return 0;
    }
}
