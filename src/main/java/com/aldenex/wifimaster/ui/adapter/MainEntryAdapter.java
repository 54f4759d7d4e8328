/*
 * Builds the home-screen feature entries and shows each with an icon, a title and a summary line
 * that reflects stored clean results. Each entry's title field serves as a key.
 * onCleanResultUpdated stores a size under that key in the "cleaner_cache" preferences, flags the
 * matching entry and refreshes its row. bindDescription then reads the same key to choose the
 * summary text and colour. The entry list is fixed when the adapter is constructed.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.PreferenceUtils;
import com.aldenex.wifimaster.ad.model.AdLoadParams;
import com.aldenex.wifimaster.entry.MainEntryItem;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;

public class MainEntryAdapter extends CommonAdapter<MainEntryItem> {


    public MainEntryAdapter(Context context, int layoutId) {
        super(context, layoutId, createEntries());
    }

    /**
     * The returned list holds speed-up, WeChat, video and cooling, in that order, which fixes
     * their row positions.
     */
    private static ArrayList<MainEntryItem> createEntries() {
        ArrayList<MainEntryItem> items = new ArrayList<>();
        MainEntryItem itemSpeedUp = new MainEntryItem();
        itemSpeedUp.iconRes = R.drawable.ic_home_speedup;
        itemSpeedUp.titleRes = R.string.main_booster_title;
        itemSpeedUp.summaryRes = R.string.main_booster_desc;
        // title is the preference and match key rather than display text; titleRes supplies the
        // visible title.
        itemSpeedUp.title = "key_main_entry_speedup";

        MainEntryItem itemWeChat = new MainEntryItem();
        itemWeChat.iconRes = R.drawable.ic_home_wechat;
        itemWeChat.titleRes = R.string.main_wx_cleaner_title;
        itemWeChat.summaryRes = R.string.main_wx_cleaner_desc;
        itemWeChat.title = "key_main_entry_we_chat";

        MainEntryItem itemQQ = new MainEntryItem();
        itemQQ.iconRes = R.drawable.ic_home_qq;
        itemQQ.titleRes = R.string.main_qq_cleaner_title;
        itemQQ.summaryRes = R.string.main_qq_cleaner_desc;
        itemQQ.title = "key_main_entry_qq";

        MainEntryItem itemVideo = new MainEntryItem();
        itemVideo.iconRes = R.drawable.ic_home_video;
        itemVideo.titleRes = R.string.main_video_cleaner_title;
        itemVideo.summaryRes = R.string.main_video_cleaner_desc;
        itemVideo.title = "key_main_entry_short_video";

        MainEntryItem itemDeepClean = new MainEntryItem();
        itemDeepClean.iconRes = R.drawable.ic_home_deepclean;
        itemDeepClean.titleRes = R.string.deep_clean_title;
        itemDeepClean.summaryRes = R.string.main_deep_clean_desc;
        itemDeepClean.title = "key_main_entry_deep_clean";

        MainEntryItem itemCooling = new MainEntryItem();
        itemCooling.iconRes = R.drawable.ic_home_cooldown;
        itemCooling.titleRes = R.string.main_cooling_title;
        itemCooling.summaryRes = R.string.main_cooling_desc;
        itemCooling.title = "key_main_entry_cooling";

        items.add(itemSpeedUp);
        items.add(itemWeChat);
        items.add(itemVideo);

        items.add(itemCooling);
        return items;
    }

    /**
     * Takes label as the entry key, timestamp as the size to store and cached as the flag that
     * turns on the red dot. Every entry whose title equals label is marked pinned.
     */
    public void onCleanResultUpdated(AdLoadParams loadParams) {
        String title = loadParams.label;
        long size = loadParams.timestamp;
        boolean isBooster = loadParams.cached;
        // Written before the row refresh so that bindDescription, reading the same key, sees the
        // new size.
        PreferenceUtils.getInstance("cleaner_cache").putLong(title, size);
        int position = 0;
        for (MainEntryItem meItem : dataList) {
            if (meItem.title.equals(title)) {
                position = dataList.indexOf(meItem);
                meItem.pinned = true;
                if (isBooster) {
                    meItem.showRedDot = true;
                }
            }
        }
        // Only one row is refreshed. If no title matched label, position stays 0 and the first row
        // is redrawn instead.
        notifyItemChanged(position);
    }

    @Override
    public void bindItem(CommonViewHolder holder, MainEntryItem data) {
        holder.setImageResource(R.id.iv_tab_icon, data.iconRes);
        holder.setTextRes(R.id.tv_tab_title, data.titleRes);
        TextView summary = (TextView) holder.getView(R.id.tv_tab_desc);
        bindDescription(data, summary);
    }

    /**
     * Picks text by priority. A stored size above 0 shows main_cleaner_can_clean with the size
     * formatted by FileSizeUtils.formatSize, in the highlight colour. Otherwise a red dot shows
     * the accelerated text for speed-up or the cleaned text for the others, in grey. Otherwise the
     * default summary is shown, highlighted only for speed-up.
     */
    private void bindDescription(MainEntryItem meItem, TextView summary) {
        long increment = PreferenceUtils.getInstance("cleaner_cache").getLong(meItem.title, 0L);
        String text;
        int textColor = R.color.main_entry_desc_grey;
        if (increment > 0) {
            text = context.getString(R.string.main_cleaner_can_clean, FileSizeUtils.formatSize(increment));
            textColor = R.color.main_entry_desc_highlight;
        } else if (meItem.showRedDot) {
            if ("key_main_entry_speedup".equals(meItem.title)) {
                text = context.getString(R.string.main_booster_has_acc);
            } else {
                text = context.getString(R.string.main_cleaner_has_cleaned);
            }
        } else {
            text = context.getString(meItem.summaryRes);
            if ("key_main_entry_speedup".equals(meItem.title)) {
                textColor = R.color.main_entry_desc_highlight;
            }
        }
        summary.setText(text);
        summary.setTextColor(context.getResources().getColor(textColor));
    }

}
