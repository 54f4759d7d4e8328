/*
 * Shows FileItems as checkable rows in item_clean_detail: a tap flips the item's checked flag,
 * redraws that row through convert and reports the new state to onSelectionChanged, which
 * subclasses override. removeCleanedItems later drops every item flagged selectable and redraws
 * the list.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.MimeTypeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.FileItem;

import java.util.Iterator;
import java.util.List;

/**
 * Checkable file rows: a tap toggles the row and tells onSelectionChanged; removeCleanedItems
 * drops the rows whose files were deleted.
 */
public class FileListAdapter extends CommonAdapter<FileItem> {

    public FileListAdapter(FragmentActivity activity, List<FileItem> data) {
        super(activity, R.layout.item_clean_detail, data);
        setOnItemClickListener(new OnItemClickListener<FileItem>() {
            @Override
            public void onItemClicked(int position, FileItem item) {
                // The flag lives on the FileItem itself, so it survives view recycling and convert
                // reads it back; notifyItemChanged redraws only this position.
                item.setChecked(!item.isChecked());
                notifyItemChanged(position);
                // Called after the flip, so true means the row was just checked.
                onSelectionChanged(item.isChecked());
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, FileItem item) {
        String path = item.getPath();
        // Tests run image, then video, then audio; the first match picks the icon, and a path
        // matching none gets the unknown icon.
        holder.setImageResource(R.id.iv_icon, MimeTypeUtils.isImageFile(path) ? R.drawable.ic_wechat_filetype_img
                : MimeTypeUtils.isVideoFile(path) ? R.drawable.ic_wechat_filetype_video
                : MimeTypeUtils.isAudioFile(path) ? R.drawable.ic_wechat_filetype_audio : R.drawable.ic_wechat_filetype_unknow);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(item.getSize()));
        ((ImageView) holder.getView(R.id.iv_check_status)).setImageResource(
                item.isChecked() ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    public void onSelectionChanged(boolean selected) {
    }

    /**
     * Deleted items are marked selectable by the delete.
     */
    public void removeCleanedItems() {
        // Removing through the iterator keeps the walk valid; removing from the list inside a
        // for-each would throw ConcurrentModificationException.
        Iterator<FileItem> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSelectable()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
