/*
 * Shows the media files of one category as collapsible groups, each with a header row and child
 * rows that hold a thumbnail, a size and a check icon. Check flags live on the shared FileGroup
 * and FileItem objects, and every check change is posted to MediaCleanerViewModel.loading. Both
 * activity-scoped view models deliver results that carry an index, and this adapter reacts only
 * when that index equals its categoryId. A MediaCleanerViewModel.result sets every group's check
 * flag, and a ChatCleanViewModel.resultLive removes selectable items from the list in place.
 * Header taps toggle expansion, and a collapsed group reports no children.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FormatUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.PhotoViewActivity;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;

import java.util.Iterator;
import java.util.List;

public class CleanDetailMediaAdapter extends GroupedRecyclerViewAdapter {

    private MediaCleanerViewModel itemViewModel;
    private ChatCleanViewModel allViewModel;
    private Activity activity;
    /**
     * Held by reference and not copied, so removals here also change the caller's list.
     */
    private List<FileGroup> groups;
    /**
     * Compared with 5 to decide whether to show the play icon, and with 4 to decide which viewer
     * opens on tap.
     */
    private int mediaType;
    /**
     * The view models are shared across the activity, so every observer of their LiveData receives
     * every result. This id picks out the results meant for this adapter.
     */
    private int categoryId;

    public CleanDetailMediaAdapter(FragmentActivity activity, int mediaType, int id, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.mediaType = mediaType;
        this.categoryId = id;
        this.groups = groups;

        // Both view models come from the activity's store, so other components of the same
        // activity get the same instances.
        allViewModel = ViewModelProviders.of(activity).get(ChatCleanViewModel.class);
        itemViewModel = ViewModelProviders.of(activity).get(MediaCleanerViewModel.class);
        itemViewModel.result.observe(activity, result -> {
            // Results for other category ids are ignored. getValue() supplies the check state
            // applied to all groups.
            if (result.getIndex() == categoryId) {
                selectAllGroups(result.getValue());
            }
        });
        allViewModel.resultLive.observe(activity, result -> {
            // Only a result for this category triggers removal; the rest of the result is not
            // read.
            if (categoryId == result.getIndex()) {
                removeSelectedItems();
            }
        });
    }

    /**
     * Despite its name, this only expands the group. A full refresh is used because the child
     * count changes from zero to the item count.
     */
    private void selectGroup(int groupIndex) {
        groups.get(groupIndex).setExpanded(true);
        notifyDataSetChanged();
    }

    private void unselectGroup(int groupIndex) {
        groups.get(groupIndex).setExpanded(false);
        notifyDataSetChanged();
    }

    private boolean isGroupSelected(int groupIndex) {
        return groups.get(groupIndex).isExpanded();
    }

    /**
     * Iterators allow entries to be removed at both levels during the walk without a
     * ConcurrentModificationException.
     */
    private void removeSelectedItems() {
        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            FileGroup fileGroup = iterator.next();
            List<FileItem> infos = fileGroup.getItems();

            Iterator<FileItem> iter = infos.iterator();
            while (iter.hasNext()) {
                FileItem info = iter.next();
                // Removal depends on isSelectable(), not on the check flag.
                if (info.isSelectable()) {
                    iter.remove();
                }
            }

            // Empty groups are dropped, so no header stays on screen without children.
            if (infos.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean hasFooter(int i) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * A collapsed group reports 0 children, so only its header is laid out. When expanded, a group
     * of 4 items reports 4.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        if (group.isExpanded()) {
            return group.getItems().size();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    /**
     * Never used, since hasFooter is false for every group.
     */
    @Override
    public int getFooterLayout(int childPosition) {
        return 0;
    }

    @Override
    public int getChildLayout(int childPosition) {
        return R.layout.item_clean_detail_videoimg;
    }

    /**
     * Posted with postValue, so it can be called from any thread. Observers see only the latest
     * value if several arrive before the main thread runs.
     */
    private void postSelectState(boolean isSelected) {
        itemViewModel.loading.postValue(isSelected);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The header row toggles expansion, not the check state.
                if (isGroupSelected(groupPosition)) {
                    unselectGroup(groupPosition);
                } else {
                    selectGroup(groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView ivGroupCheck = (ImageView) holder.get(R.id.iv_group_check);
        ivGroupCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The icon is updated right away, before the data changes and the group is
                // rebound.
                boolean isChecked = !group.isChecked();//本节点的选中状态
                ivGroupCheck.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setGroupSelected(isChecked, groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Reset on every bind because recycled holders keep the old icon.
        ivGroupCheck.setImageResource(group.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long checkedSize = group.getCheckedSize();
        // INVISIBLE keeps the header layout the same whether or not any size is shown.
        holder.get(R.id.tv_group_size).setVisibility(group.getCheckedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (checkedSize > 0) {
            holder.setText(R.id.tv_group_size, FormatUtils.formatFileSize(checkedSize));
        }
        // The arrow sits at 90 degrees when expanded and at 270 when collapsed.
        if (group.isExpanded()) {
            holder.get(R.id.iv_group_arrow).setRotation(90);
        } else {
            holder.get(R.id.iv_group_arrow).setRotation(270);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only reached for expanded groups, because collapsed groups report no children.
        FileItem fileItem = groups.get(groupPosition).getItems().get(childPosition);

        holder.setText(R.id.tv_size, FormatUtils.formatFileSize(fileItem.getSize()));

        ImageView ivImg = (ImageView) holder.get(R.id.iv_img);
        Glide.with(ivImg.getContext()).load(fileItem.getPath()).into(ivImg);

        if (mediaType == 5) {
            holder.get(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            holder.get(R.id.iv_play).setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it refers to the item and positions of the row
        // now displayed.
        ImageView ivChecked = (ImageView) holder.get(R.id.iv_check);
        ivChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean isChecked = !fileItem.isChecked();
                ivChecked.setImageResource(isChecked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
                setItemSelected(isChecked, groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivChecked.setImageResource(fileItem.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Type 4 opens the path in PhotoViewActivity. Every other type is handed to
                // AppUtils.openFileByPath with the file provider suffix.
                if (mediaType == 4) {
                    PhotoViewActivity.start(activity, fileItem.getPath());
                } else {
                    AppUtils.openFileByPath(activity, fileItem.getPath(), ".to.fileprovider");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Copies the group state to every item, then rebinds only this group.
     */
    private void setGroupSelected(boolean isSelected, int groupIndex) {
        FileGroup group = groups.get(groupIndex);
        group.setChecked(isSelected);
        for (FileItem info : group.getItems()) {
            info.setChecked(isSelected);
        }
        notifyGroupChanged(groupIndex);

        postSelectState(isSelected);
    }

    /**
     * Changes only the group flags, not the items, and rebinds the whole list so every header icon
     * follows.
     */
    private void selectAllGroups(boolean isSelected) {
        for (FileGroup group : groups) {
            group.setChecked(isSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * The group ends up checked only if every item is checked. For example, with 2 of 3 items
     * checked, checking the last one sets the group; unchecking any item clears it.
     */
    private void setItemSelected(boolean isSelected, int groupIndex, int itemIndex) {
        FileGroup group = groups.get(groupIndex);
        group.getItems().get(itemIndex).setChecked(isSelected);
        boolean isAllSecected = true;
        for (FileItem item : group.getItems()) {
            if (!item.isChecked()) {
                isAllSecected = false;
                break;
            }
        }
        group.setChecked(isAllSecected);

        notifyGroupChanged(groupIndex);

        // Posts the tapped item's state, not the group's resulting state.
        postSelectState(isSelected);
    }

}
