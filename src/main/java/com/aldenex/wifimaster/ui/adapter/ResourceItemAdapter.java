/*
 * Binds ResourceItem entries into item_settings2 rows. The icon and subtitle are optional, each
 * hidden when its resource id is negative, and the switch slot always shows the read-more arrow.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.clean.ResourceItem;
import com.aldenex.wifimaster.R;

import java.util.List;

public class ResourceItemAdapter extends CommonAdapter<ResourceItem> {

    public ResourceItemAdapter(Context context, List<ResourceItem> items) {
        super(context, R.layout.item_settings2, items);
    }

    @Override
    public void convert(CommonViewHolder holder, ResourceItem data) {
        ImageView iconIv = (ImageView) holder.getView(R.id.iv_icon);
        // A negative iconRes means no icon, and GONE frees its space. The else branch also resets
        // visibility, because a recycled view may have been hidden.
        if (data.iconRes < 0) {
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setImageResource(data.iconRes);
            iconIv.setVisibility(View.VISIBLE);
        }
        holder.setTextRes(R.id.tv_title, data.titleRes);
        TextView summaryTv = (TextView) holder.getView(R.id.tv_subtitle);
        // The same rule applies to the subtitle. Example: -1 hides it, while 0 or more is passed
        // to setText as a string resource id.
        if (data.summaryRes < 0) {
            summaryTv.setVisibility(View.GONE);
        } else {
            summaryTv.setText(data.summaryRes);
            summaryTv.setVisibility(View.VISIBLE);
        }
        holder.setImageResource(R.id.iv_switch, R.drawable.ic_wechatclean_list_readmore);
    }
}
