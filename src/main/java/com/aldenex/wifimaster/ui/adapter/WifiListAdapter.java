/*
 * Binds each scanned WifiItem to a row showing its name and a signal icon. The icon is one of four
 * strength steps, in a locked or unlocked version chosen by isEncrypt().
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.LogUtils;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;

import java.util.List;

/**
 * wifi列表数据适配器
 */
public class WifiListAdapter extends CommonAdapter<WifiItem> {

    public WifiListAdapter(Context context, int layoutId, List<WifiItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, WifiItem item) {
        holder.setText(R.id.tv_wifi_name, item.name());
        // 将信号强度换算为档位，强于 -55 时为满格
        int level = item.level() > -55 ? 5 : (100 + item.level()) * 4 / 45;
        LogUtils.log("devlog", item.name(), item.level(), level);
        // Levels of 1 or below use the first icon, 2 and 3 use their own, and 4 and 5 share the
        // fourth; any other value falls back to the first.
        holder.setImageResource(R.id.iv_wifi_strength, level <= 0 || level == 1 ? item.isEncrypt() ? R.drawable.ic_home_wifi_lock_1 : R.drawable.ic_home_wifi_unlock_1 : level == 2 ? item.isEncrypt() ? R.drawable.ic_home_wifi_lock_2 : R.drawable.ic_home_wifi_unlock_2 : level == 3 ? item.isEncrypt() ? R.drawable.ic_home_wifi_lock_3 : R.drawable.ic_home_wifi_unlock_3 : (level == 4 || level == 5) ? item.isEncrypt() ? R.drawable.ic_home_wifi_lock_4 : R.drawable.ic_home_wifi_unlock_4 : item.isEncrypt() ? R.drawable.ic_home_wifi_lock_1 : R.drawable.ic_home_wifi_unlock_1);
    }
}
