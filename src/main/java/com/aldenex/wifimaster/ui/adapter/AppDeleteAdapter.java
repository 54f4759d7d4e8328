/*
 * Binds PathSizeItem rows in a caller-given layout. Each row shows an app name and icon looked up
 * from the item's path, a formatted-size subtitle, and a check mark. Tapping a row flips the
 * item's selected flag and posts a signal to the AppCacheViewModel.cleanEvent of the view model it
 * was given.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.aldenex.wifimaster.clean.PathSizeItem;
import com.aldenex.wifimaster.R;

import java.util.List;

public class AppDeleteAdapter extends CommonAdapter<PathSizeItem> {
    private com.aldenex.wifimaster.viewmodel.AppCacheViewModel viewModel;

    public AppDeleteAdapter(Context context, com.aldenex.wifimaster.viewmodel.AppCacheViewModel viewModel, int layoutId, List<PathSizeItem> items) {
        super(context, layoutId, items);
        this.viewModel = viewModel;
    }

    @Override
    public void convert(CommonViewHolder holder, PathSizeItem item) {
        holder.setImageDrawable(R.id.iv_icon, AppUtils.getAppIcon(mContext, item.path));
        holder.setText(R.id.tv_title, AppUtils.getAppName(mContext, item.path));
        // Html.fromHtml lets the string resource carry markup around the formatted size.
        holder.setText(R.id.tv_subtitle,
                Html.fromHtml(mContext.getString(R.string.apps_delete_item_subtitle, FileSizeUtils.formatSize(item.size))));

        ImageView checkIv = (ImageView) holder.getView(R.id.checkbox);
        // The activated state is the visible check state. It is reset from item.selected on every
        // bind because rows are recycled.
        checkIv.setActivated(item.selected);
        View.OnClickListener checkBox = view -> {
            // Reads the view state before flipping it, so item.selected and the view end up equal.
            // They must stay in step because the next bind reads the item.
            item.selected = !checkIv.isActivated();
            checkIv.setActivated(!checkIv.isActivated());
            // A new object is posted each time as a bare change signal; it carries no data.
            viewModel.cleanEvent.postValue(new Object());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        };
        holder.itemView.setOnClickListener(checkBox);
    }
}
