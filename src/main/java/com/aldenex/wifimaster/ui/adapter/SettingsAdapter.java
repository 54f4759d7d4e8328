/*
 * Binds CheckableResourceItem entries into item_settings2 rows, showing the icon, the title and an
 * on or off switch drawable chosen from the checked flag.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.clean.CheckableResourceItem;
import com.aldenex.wifimaster.R;

import java.util.List;

public class SettingsAdapter extends CommonAdapter<CheckableResourceItem> {
    public SettingsAdapter(Context context, List<CheckableResourceItem> items) {
        super(context,  R.layout.item_settings2, items);
    }

    @Override
    public void convert(CommonViewHolder holder, CheckableResourceItem data) {
        holder.setImageResource(R.id.iv_icon, data.iconRes);
        holder.setTextRes(R.id.tv_title, data.titleRes);
        // Only the drawable reflects checked; this adapter never changes the flag.
        holder.setImageResource(R.id.iv_switch, data.checked ?
                R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }
}
