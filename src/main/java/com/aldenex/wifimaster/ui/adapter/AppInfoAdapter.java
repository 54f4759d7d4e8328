/*
 * Shows each PackageItem's label and icon, with an optional check mark that reflects its selected
 * flag. Label and icon are loaded through the application-wide PackageManager on every bind;
 * nothing is cached.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.clean.PackageItem;
import com.aldenex.wifimaster.R;

import java.util.List;

/**
 * 用于应用名-图标的适配器
 */
public class AppInfoAdapter extends CommonAdapter<PackageItem> {

    /**
     * Fixed at construction. When false, the check view is removed from the layout on every row.
     */
    private boolean showCheckStatus;

    public AppInfoAdapter(Context context, int layoutId, List<PackageItem> items, boolean showCheckStatus) {
        super(context, layoutId, items);
        this.showCheckStatus = showCheckStatus;
    }

    @Override
    public void convert(CommonViewHolder holder, PackageItem data) {
        ImageView iconIv = (ImageView) holder.getView(R.id.iv_app_icon);
        PackageManager manager = BaseApplication.getInstance().getPackageManager();
        // Every item must carry a packageInfo with its applicationInfo set, since both are
        // dereferenced here without checks.
        ApplicationInfo info = data.packageInfo.applicationInfo;
        String apkName = info.loadLabel(manager).toString();
        Drawable appIcon = info.loadIcon(manager);
        iconIv.setImageDrawable(appIcon);
        holder.setText(R.id.tv_app_name, apkName);
        if (showCheckStatus) {
            holder.getView(R.id.iv_check_status).setVisibility(View.VISIBLE);
            // The drawable is chosen again on each bind, so a recycled row never keeps another
            // item's state.
            int checkIcon = data.selected ?
                    R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
            holder.setImageResource(R.id.iv_check_status, checkIcon);
        } else {
            // GONE rather than INVISIBLE, so the row takes no space for the check view.
            holder.getView(R.id.iv_check_status).setVisibility(View.GONE);
        }
    }
}
