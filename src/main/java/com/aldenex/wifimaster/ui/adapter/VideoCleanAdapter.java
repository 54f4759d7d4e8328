/*
 * Lists short-video files grouped by RubbishCategory, with a header for each group and child rows
 * only while a group is open. Each category's checked flag holds the open or closed state, its
 * expanded flag holds whole-group selection, and each file's selected field marks single files.
 * Checkbox clicks update these flags, rebind the group, then report the selected total to the
 * SelectListener. setAllChecked changes the flags without reporting. Play taps go to the same
 * listener.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.model.rubbish.RubbishCategory;
import com.aldenex.wifimaster.model.rubbish.RubbishFile;

import java.util.List;

/**
 * 短视频类型
 */
public class VideoCleanAdapter extends GroupedRecyclerViewAdapter {
    private List<RubbishCategory> groups;


    public VideoCleanAdapter(Context context, List<RubbishCategory> groups) {
        super(context);
        this.groups = groups;
    }

    private void notifySelection() {
        // Sums the selected size across groups. A fully selected group adds getTotalSize();
        // otherwise each selected file adds its size, and any unselected file clears all. Example:
        // group A fully selected at 300 bytes, plus group B with a selected 100-byte file and an
        // unselected 50-byte file, gives size 400 and all false.
        boolean all = true;
        long size = 0;
        for (RubbishCategory group : groups) {
            if (group.isExpanded()) {
                size += group.getTotalSize();
            } else {
                for (RubbishFile file : group.getFiles()) {
                    if (file.selected) {
                        size += file.fileSize;
                    } else {
                        all = false;
                    }
                }
            }
        }
        // With no listener set, the computed totals are dropped.
        if (listener != null) {
            listener.onSelectionChanged(all, size);
        }
    }

    /**
     * 获取组内子项数量，组收起时为 0
     *
     * @param groupPosition 组索引
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        RubbishCategory category = groups.get(groupPosition);
        // The checked flag, flipped by header taps, decides whether the files are listed.
        return category.isChecked() ? category.getFiles().size() : 0;
    }

    //每组都显示组头部
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    //不显示组尾部
    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 获取总文件大小
     */
    public long getTotalSize() {
        // Adds every category's total, whether or not its files are selected.
        long size = 0;
        for (RubbishCategory category : groups) {
            size += category.getTotalSize();
        }
        return size;
    }

    public boolean hasContent() {
        // True as soon as any category reports a selected size above zero; an empty list gives
        // false.
        for (RubbishCategory category : groups) {
            if (category.getSelectedSize() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_short_video;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_child_video;
    }

    @Override
    public int getFooterLayout(int groupPosition) {
        // No footer layout is needed because hasFooter always returns false.
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindHeaderViewHolder(final com.donkingliang.groupedadapter.holder.BaseViewHolder holder, final int groupPosition) {
        // Positions past the end of the list leave the holder unbound.
        if (groupPosition >= groups.size()) {
            return;
        }
        final RubbishCategory category = groups.get(groupPosition);
        holder.setText(R.id.tv_title, category.getName());
        if (category.getIcon() != null) {
            holder.setImageDrawable(R.id.iv_icon, category.getIcon());
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.ic_clean_video_default);
        }
        ((ImageView) holder.get(R.id.iv_more)).setRotation(category.isChecked() ? 90 : 0);
        // Shows the size of the selected files in the group, not its total.
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(category.getSelectedSize()));

        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        checkBox.setOnClickListener(v -> {
            // The click listener reads the box's already toggled state; setChecked below only
            // restores the model's value on a recycled holder and does not fire this listener.
            setGroupChecked(checkBox.isChecked(), groupPosition);
        });
        checkBox.setChecked(category.isExpanded());

        //点击展开
        holder.itemView.setOnClickListener(v -> {
            // A header tap flips the open state and rebinds everything, because the group's child
            // count changes.
            category.setChecked(!category.isChecked());
            notifyDataChanged();
        });
    }

    @Override
    public void onBindChildViewHolder(final com.donkingliang.groupedadapter.holder.BaseViewHolder holder, final int groupPosition, final int childPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        if (childPosition >= groups.get(groupPosition).getFiles().size()) {
            return;
        }

        final RubbishFile file = groups.get(groupPosition).getFiles().get(childPosition);
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(file.fileSize));

        ImageView imageView = (ImageView) holder.get(R.id.iv_img);
        Glide.with(imageView.getContext()).load(file.filePath).into(imageView);

        //播放视频
        holder.get(R.id.iv_play).setOnClickListener(v -> {
            // Play requests go to the listener; with none set, the tap does nothing.
            notifyPlay(file.filePath);
        });

        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
        checkBox.setOnClickListener(v -> {
            setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
        });
        imageView.setOnClickListener(v -> {
            // Tapping the thumbnail toggles the checkbox and runs its click listener, the same as
            // tapping the box.
            checkBox.performClick();
        });
        checkBox.setChecked(file.selected);
    }

    /**
     * 设置是否选中
     *
     * @param checked 是否选中
     */
    private void setGroupChecked(boolean checked, int groupPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }
        RubbishCategory category = groups.get(groupPosition);
        // Marks whole-group selection and sets every file in the group to match.
        category.setExpanded(checked);
        for (RubbishFile rubbishFile : category.getFiles()) {
            rubbishFile.selected = checked;
        }
        //刷新该组
        notifyGroupChanged(groupPosition);
        notifySelection();
    }

    public void setAllChecked(boolean checked) {
        // Sets every group and file to the same value and rebinds everything; unlike the click
        // paths, it does not call notifySelection.
        for (RubbishCategory category : groups) {
            category.setExpanded(checked);
            for (RubbishFile rubbishFile : category.getFiles()) {
                rubbishFile.selected = checked;
            }
        }
        notifyDataChanged();
    }


    /**
     * 设置子节点是否选中
     *
     * @param checked 是否选中
     */
    private void setChildChecked(boolean checked, int groupPosition, int childPosition) {
        if (groupPosition >= groups.size()) {
            return;
        }

        if (childPosition >= groups.get(groupPosition).getFiles().size()) {
            return;
        }
        RubbishCategory category = groups.get(groupPosition);
        category.getFiles().get(childPosition).selected = checked;

        // Group selection follows its files: with three files and one unselected, the group's
        // expanded flag becomes false.
        boolean all = true;
        for (RubbishFile rubbishFile : category.getFiles()) {
            if (!rubbishFile.selected) {
                all = false;
                break;
            }
        }
        category.setExpanded(all);
        //刷新该组
        notifyGroupChanged(groupPosition);
        notifySelection();
    }

    private void notifyPlay(String videoPath) {
        if (listener != null) {
            listener.onPlay(videoPath);
        }
    }

    /**
     * Callbacks for the host: the selection totals after each checkbox change, and the path of a
     * video to play.
     */
    public interface SelectListener {
        /**
         * 选中数据改变
         *
         * @param all       是否全选
         * @param totalSize 选中文件的总大小
         */
        void onSelectionChanged(boolean all, long totalSize);

        void onPlay(String videoPath);
    }


    /**
     * Null until setListener is called; every callback checks for null first.
     */
    private SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }
}
