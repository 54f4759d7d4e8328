/*
 * Shows FileItem rows, each with a type icon, name, formatted size and a check toggle, and opens
 * the file when its row is clicked. Tapping the check icon flips the item's checked state, redraws
 * the list and posts the new state to FileSortViewModel.pending. Two activity-scoped view models
 * drive refreshes: any emission of FileSortViewModel.done redraws every row, and each
 * FileScanViewModel.freedSize emission strips selectable items from the list. The check icon
 * carries its item as a view tag, which bindItem sets and the click handler reads.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.MimeTypeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;

import java.util.Iterator;
import java.util.List;

/**
 * @Description: 文件明细列表，可勾选和预览
 */
public class CleanDetailAdapter extends CommonAdapter<FileItem> {


    private FileScanViewModel cleanViewModel;
    private FileSortViewModel selectionViewModel;

    public CleanDetailAdapter(FragmentActivity activity, List<FileItem> value) {
        super(activity, R.layout.item_clean_detail, value);

        cleanViewModel = new ViewModelProvider(activity).get(FileScanViewModel.class);
        selectionViewModel = new ViewModelProvider(activity).get(FileSortViewModel.class);

        // The emitted value is ignored; any emission redraws all rows.
        selectionViewModel.done.observe(activity, aVoid -> {
            notifyDataSetChanged();
        });
        // Reacts to every freedSize update whatever its value; the size itself is not used here.
        cleanViewModel.freedSize.observe(activity, freedSize -> removeSelectedItems());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClicked(int position, Object data) {
                FileItem wechatFileItem = (FileItem) data;
                // Opens the file by its path, passing AppUtils.openFileByPath a fixed authority
                // suffix.
                AppUtils.openFileByPath(activity, wechatFileItem.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void setupListeners(CommonViewHolder holder) {
        ImageView iconCheck = (ImageView) holder.getView(R.id.iv_check_status);
        iconCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The item comes from the tag set in bindItem, not from an adapter position. The
                // toggle therefore acts on whatever item the recycled holder currently shows.
                FileItem o = (FileItem) v.getTag();
                boolean newState = !o.isChecked();
                o.setChecked(newState);
                notifyDataSetChanged();
                // postValue delivers on the main thread later, so observers of pending see the new
                // state after the redraw has been requested.
                selectionViewModel.pending.postValue(newState);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindItem(CommonViewHolder holder, final FileItem item) {
        ImageView leftIcon = (ImageView) holder.getView(R.id.iv_icon);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView size = (TextView) holder.getView(R.id.tv_size);
        ImageView iconCheck = (ImageView) holder.getView(R.id.iv_check_status);
        // Links the icon to this item, so the listener from setupListeners knows which item to
        // toggle.
        iconCheck.setTag(item);
        leftIcon.setImageResource(fileTypeIcon(item.getPath()));
        name.setText(item.getName());
        size.setText(FileSizeUtils.formatSize(item.getSize()));
        updateCheckIcon(iconCheck, item.isChecked());

    }

    private void updateCheckIcon(ImageView iconCheck, boolean checked) {
        iconCheck.setImageResource(checked ? R.drawable.ic_fast_items_select :
                R.drawable.ic_fast_items_unselect);
    }

    /**
     * Tests image, then video, then audio. A path matching none of these gets the unknown-type
     * icon.
     */
    private int fileTypeIcon(String path) {
        if (MimeTypeUtils.isImageFile(path)) {
            return R.drawable.ic_wechat_filetype_img;
        } else if (MimeTypeUtils.isVideoFile(path)) {
            return R.drawable.ic_wechat_filetype_video;
        } else if (MimeTypeUtils.isAudioFile(path)) {
            return R.drawable.ic_wechat_filetype_audio;
        }
        return R.drawable.ic_wechat_filetype_unknow;
    }


    /**
     * Walks dataList through its iterator so items can be removed mid-walk without a
     * ConcurrentModificationException. Every item whose isSelectable() returns true is dropped,
     * and the whole list is redrawn once at the end.
     */
    private void removeSelectedItems() {
        Iterator<FileItem> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            FileItem next = iterator.next();
            if (next.isSelectable()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

}
