/*
 * Binds each ResourceItem to a row, using its icon resource id and its title resource id, in a
 * layout chosen by the caller.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.clean.ResourceItem;
import com.aldenex.wifimaster.R;

import java.util.List;

public class NameIconAdapter extends CommonAdapter<ResourceItem> {
    public NameIconAdapter(Context context, int layoutId, List<ResourceItem> items) {
        super(context, layoutId, items);
    }

    @Override
    public void convert(CommonViewHolder holder, ResourceItem data) {
        holder.setImageResource(R.id.iv_icon, data.iconRes);
        // titleRes is a string resource id, so it goes through setTextRes rather than being set as
        // text.
        holder.setTextRes(R.id.tv_name, data.titleRes);
    }
}
