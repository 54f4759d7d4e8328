/*
 * Shows files in grouped rows: each group has a header, up to four child rows while collapsed, and
 * a footer that toggles the full list. Header and footer clicks flip the group's expanded flag and
 * rebind the whole list. Check icons update group and item flags in place, then post the clicked
 * state to the shared FileSortViewModel's pending value. Each value emitted by that view model's
 * done field sets every group's checked flag. The groups list is kept by reference, so changes
 * made here are visible to whoever passed it in.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;

import java.util.Iterator;
import java.util.List;

public class DeepCleanAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Number of child rows a collapsed group shows; groups with more items than this also get a
     * footer.
     */
    public static final int COLLAPSED_LIMIT = 4;
    private List<FileGroup> groups;
    private Activity activity;

    /**
     * Scoped to the activity, so other components that ask the same activity for FileSortViewModel
     * share this instance and its pending and done values.
     */
    private FileSortViewModel viewModel;

    public DeepCleanAdapter(FragmentActivity activity, List<FileGroup> groups) {
        super(activity);
        this.activity = activity;
        this.groups = groups;

        viewModel = new ViewModelProvider(activity).get(FileSortViewModel.class);
        // The observer follows the activity lifecycle and is removed on destroy; a value already
        // held by done is delivered once observing becomes active.
        viewModel.done.observe(activity, aBoolean -> setAllSelected(aBoolean));
    }

    /**
     * 展开组
     */
    private void expandGroup(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setExpanded(true);
        // A full rebind is used because this group's child count and footer text both change.
        notifyDataSetChanged();
    }

    /**
     * 收起组
     */
    private void collapseGroup(int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setExpanded(false);
        notifyDataSetChanged();
    }

    private boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isExpanded();
    }

    /**
     * 移除标记的文件，并删除空组
     */
    private void removeSelected() {
        Iterator<FileGroup> iterator = groups.iterator();
        while (iterator.hasNext()) {
            List<FileItem> files = iterator.next().getItems();

            Iterator<FileItem> fileIterator = files.iterator();
            while (fileIterator.hasNext()) {
                if (fileIterator.next().isSelectable()) {
                    fileIterator.remove();
                }
            }

            if (files.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 获取组内的item数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = groups.get(groupPosition).getItems().size();
        // Worked example: 6 items collapsed give 4 rows and expanded give 6; 3 items give 3 either
        // way; exactly 4 items give 4 in both states.
        if (count >= COLLAPSED_LIMIT && !isGroupExpanded(groupPosition)) {
            return COLLAPSED_LIMIT;
        }
        return count;
    }

    /**
     * 是否需要展示更多按钮
     */
    @Override
    public boolean hasFooter(int groupPosition) {
        int count = groups.get(groupPosition).getItems().size();
        // A group of exactly four items gets no footer, because all its items already fit.
        return count > COLLAPSED_LIMIT;
    }

    private void postSelectionState(boolean enableClean) {
        // postValue can be called from any thread; observers receive the latest value on the main
        // thread, so several quick posts may arrive as one.
        viewModel.pending.postValue(enableClean);
    }

    @Override
    public int getGroupCount() {
        // A null list is reported as zero groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindHeaderViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        final FileGroup group = groups.get(groupPosition);
        holder.setText(R.id.tv_group_title, group.getTitle());

        // Tapping anywhere on the header toggles expansion, the same action as the footer.
        holder.itemView.setOnClickListener(v -> {
            if (isGroupExpanded(groupPosition)) {
                collapseGroup(groupPosition);
            } else {
                expandGroup(groupPosition);
            }

        });
        ImageView checkView = (ImageView) holder.get(R.id.iv_group_check);
        checkView.setOnClickListener(v -> {
            boolean selected = !group.isChecked();
            // The icon is changed before setGroupSelected so it switches at once; the group rebind
            // that follows sets it again from the model.
            checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setGroupSelected(selected, groupPosition);
        });
        // Holders are recycled, so each bind restores the icon from the group's flag.
        checkView.setImageResource(group.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        long childSize = group.getCheckedSize();
        // INVISIBLE rather than GONE keeps the header layout the same when nothing in the group is
        // checked.
        holder.get(R.id.tv_group_size).setVisibility(group.getCheckedSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (childSize > 0) {
            holder.setText(R.id.tv_group_size, FileSizeUtils.formatSize(childSize));
        }
        // The header arrow is always hidden; only the footer shows one.
        holder.get(R.id.iv_group_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        final FileGroup group = groups.get(groupPosition);

        holder.itemView.setOnClickListener(v -> {
            if (isGroupExpanded(groupPosition)) {
                collapseGroup(groupPosition);
            } else {
                expandGroup(groupPosition);
            }
        });

        TextView moreText = (TextView) holder.get(R.id.tv_expend);
        moreText.setText(group.isExpanded() ? R.string.collapse_more : R.string.expend_more);
        // Expanded shows the collapse text with the arrow at 270 degrees; collapsed shows the
        // expand text with the arrow at 90.
        holder.get(R.id.iv_group_arrow).setRotation(group.isExpanded() ? 270 : 90);
    }

    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int childPosition) {
        // While collapsed, childPosition stays below the count from getChildrenCount, so only the
        // first four items are bound.
        final FileItem item = groups.get(groupPosition).getItems().get(childPosition);
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(item.getSize()));

        ImageView imageView = (ImageView) holder.get(R.id.iv_img);
        // Glide loads an image from the file path; binding a new request to the same view replaces
        // any earlier load on a recycled holder.
        Glide.with(imageView.getContext()).load(item.getPath()).into(imageView);

        ImageView checkView = (ImageView) holder.get(R.id.iv_check);
        checkView.setOnClickListener(v -> {
            boolean selected = !item.isChecked();
            checkView.setImageResource(selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
            setChildSelected(selected, groupPosition, childPosition);
        });
        checkView.setImageResource(item.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);

        holder.itemView.setOnClickListener(v -> {
            // Tapping the row opens the file through AppUtils, passing the activity, the item's
            // path and the fixed ".to.fileprovider" string.
            AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
        });
    }

    private void setAllSelected(boolean selected) {
        // Only group flags change here; item flags are left as they are, then every row rebinds.
        for (FileGroup group : groups) {
            group.setChecked(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置组内options是否选中
     *
     * @param selected 是否选中
     */
    private void setGroupSelected(boolean selected, int groupPosition) {
        FileGroup group = groups.get(groupPosition);
        group.setChecked(selected);
        // The loop starts at index 1, so the first item keeps its own checked state;
        // setChildSelected skips the same index.
        for (int i = 1; i < group.getItems().size(); i++) {
            group.getItems().get(i).setChecked(selected);
        }
        //刷新该组
        notifyGroupChanged(groupPosition);
        postSelectionState(selected);
    }

    /**
     * 设置组内option是否选中
     *
     * @param selected 是否选中
     */
    private void setChildSelected(boolean selected, int groupPosition, int childPosition) {
        FileGroup group = groups.get(groupPosition);
        group.getItems().get(childPosition).setChecked(selected);

        boolean all = true;
        //设置组内选项是否已全选，注意跳过第一项
        for (int i = 1; i < group.getItems().size(); i++) {
            if (!group.getItems().get(i).isChecked()) {
                all = false;
                break;
            }
        }
        // Example: for items [a, b, c] with b and c checked, the group becomes checked whatever
        // a's state is; unchecking c clears it.
        group.setChecked(all);
        //刷新该组
        notifyGroupChanged(groupPosition);
        // Posts the clicked item's new value itself, not whether any item in the list is still
        // checked.
        postSelectionState(selected);
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_clean_date;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_deep_clean_detail_repeat;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        return R.layout.item_group_repeat_footer;
    }

    //每组都显示组头部
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }
}
