/*
 * Shows FileItem rows in item_clean_detail_videoimg, each with a thumbnail loaded by Glide from
 * the file path, a size label and a check mark. Each instance is tied to one category index. It
 * rebinds when MediaCleanerViewModel.result reports that index and removes rows when
 * ChatCleanViewModel.resultLive reports it, so several instances in one activity can share both
 * activity-scoped models. Tapping a check mark flips that item's flag and posts it to
 * MediaCleanerViewModel.loading; tapping a row opens the file in a way chosen by mediaType.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.PhotoViewActivity;

import java.util.Iterator;
import java.util.List;

public class VideoImageAdapter extends CommonAdapter<FileItem> {

    private Activity activity;
    /**
     * Value 4 opens rows in PhotoViewActivity, and 5 shows the play overlay. Any value other than
     * 4 opens rows through AppUtils.openFileByPath.
     */
    private int mediaType;
    /**
     * Compared against the index in events from both view models, so each instance acts only on
     * events for its own list.
     */
    private int category;
    private com.aldenex.wifimaster.viewmodel.ChatCleanViewModel selectionViewModel;
    private com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel checkViewModel;

    public VideoImageAdapter(FragmentActivity activity, int mediaType, int category, List<FileItem> items) {
        super(activity, R.layout.item_clean_detail_videoimg, items);

        this.activity = activity;
        this.mediaType = mediaType;
        this.category = category;


        selectionViewModel = ViewModelProviders.of(activity).get(com.aldenex.wifimaster.viewmodel.ChatCleanViewModel.class);
        checkViewModel = ViewModelProviders.of(activity).get(com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel.class);

        checkViewModel.result.observe(activity, aVoid -> {
            // Example: an event with index 2 rebinds only the adapter built with category 2.
            if (aVoid.getIndex() == category) {
                notifyDataSetChanged();
            }
        });

        selectionViewModel.resultLive.observe(activity, aVoid -> {
            if (category == aVoid.getIndex()) {
                // Drops this list's rows whose isSelectable() is true.
                removeCheckedItems();
            }
        });

        setOnItemClickListener((position, item) -> {
            if (mediaType == 4) {
                PhotoViewActivity.start(this.activity, item.getPath());
            } else {
                AppUtils.openFileByPath(activity, item.getPath(), ".to.fileprovider");
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, FileItem item) {
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(item.getSize()));
        ImageView imgIv = (ImageView) holder.getView(R.id.iv_img);
        // Glide loads asynchronously and replaces any earlier load into the same view, so a
        // recycled row does not keep an old thumbnail.
        Glide.with(imgIv.getContext()).load(item.getPath()).into(imgIv);
        ImageView playIv = (ImageView) holder.getView(R.id.iv_play);
        // Visibility is set in both branches because a recycled view keeps its earlier state.
        if (mediaType == 5) {
            playIv.setVisibility(View.VISIBLE);
        } else {
            playIv.setVisibility(View.GONE);
        }
        ImageView checkTv = (ImageView) holder.getView(R.id.iv_check);
        // A new listener is attached on each bind, capturing this row's item and replacing any
        // listener from an earlier bind of the recycled view.
        checkTv.setOnClickListener(v -> {
            boolean checkedReverse = !item.isChecked();
            setCheckIcon(checkTv, checkedReverse);
            item.setChecked(checkedReverse);
            notifyDataSetChanged();
            // Posts the item's new flag; the rows were already rebound from the updated item just
            // above.
            checkViewModel.loading.postValue(checkedReverse);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Applied on every bind so the icon follows the item, not the recycled view.
        setCheckIcon(checkTv, item.isChecked());
    }

    private void setCheckIcon(ImageView check, boolean checked) {
        int icon = checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
        check.setImageResource(icon);
    }

    /**
     * Walks mData with an iterator so items can be removed during the walk, dropping every item
     * whose isSelectable() is true. Example: 5 items with 2 selectable leave 3. The whole list is
     * then rebound.
     */
    private void removeCheckedItems() {
        Iterator iterator = mData.iterator();
        while (iterator.hasNext()) {
            FileItem item = (FileItem) iterator.next();
            if (!item.isSelectable()) {
                continue;
            }
            iterator.remove();
        }
        notifyDataSetChanged();
    }
}
