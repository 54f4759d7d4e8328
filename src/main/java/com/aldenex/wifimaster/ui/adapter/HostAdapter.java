/*
 * Lists scanned devices as HostBean rows in the item_anti_rub_scanning layout. Each row binds only
 * the device name.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.antirub.network.HostBean;

import java.util.List;

/**
 * @Description: 防蹭网扫描到的设备列表
 */

public class HostAdapter extends CommonAdapter<HostBean> {


    public HostAdapter(Context context, List<HostBean> data) {
        super(context, R.layout.item_anti_rub_scanning, data);
    }


    @Override
    public void bindItem(CommonViewHolder holder, HostBean data) {
        holder.setText(R.id.tv_device_name,data.deviceName);
    }
}
