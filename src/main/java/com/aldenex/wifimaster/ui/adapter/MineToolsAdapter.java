/*
 * Supplies six fixed tool entries, each an icon and a title resource, to a CommonAdapter that
 * inflates item_mine_tools for each one. Binding fills in the icon and title and sets each row's
 * width to a third of the screen width minus 24dp.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.ScreenUtils;
import com.aldenex.wifimaster.entry.MainEntryItem;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;

public class MineToolsAdapter extends CommonAdapter<MainEntryItem> {

	//item width
	private int itemWidth = (ScreenUtils.screenWidth - ScreenUtils.dp2px(24.0F)) / 3;

	public MineToolsAdapter(Context context) {
		super(context, R.layout.item_mine_tools, buildTools(context));
	}

	@Override
	public void convert(CommonViewHolder holder, MainEntryItem data) {
		holder.setImageResource(R.id.iv_icon, data.iconRes);
		holder.setTextRes(R.id.tv_title, data.titleRes);

		//设置每个item宽度均分
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		// The existing layout params are reused so their other fields keep their values;
		// setLayoutParams is needed for the new width to take effect in layout.
		layoutParams.width = itemWidth;
		holder.itemView.setLayoutParams(layoutParams);
	}

	private static ArrayList<MainEntryItem> buildTools(Context context) {
		ArrayList<MainEntryItem> toolDatas = new ArrayList<>();

		MainEntryItem wechatTool = new MainEntryItem();
		wechatTool.iconRes = R.drawable.ic_home_tool_wechat;
		wechatTool.titleRes = R.string.main_wx_cleaner_title;

		MainEntryItem qqTool = new MainEntryItem();
		qqTool.iconRes = R.drawable.ic_home_tool_qqclean;
		qqTool.titleRes = R.string.main_qq_cleaner_title;

		MainEntryItem videoTool = new MainEntryItem();
		videoTool.iconRes = R.drawable.ic_home_tool_videos;
		videoTool.titleRes = R.string.main_video_cleaner_title;

		MainEntryItem appTool = new MainEntryItem();
		appTool.iconRes = R.drawable.ic_home_tool_apps;
		appTool.titleRes = R.string.main_app_title;

		MainEntryItem notifyTool = new MainEntryItem();
		notifyTool.iconRes = R.drawable.ic_home_tool_notify0;
		notifyTool.titleRes = R.string.mine_notification_clean_title;

		MainEntryItem cctvTool = new MainEntryItem();
		cctvTool.iconRes = R.drawable.ic_home_tool_cctv;
		cctvTool.titleRes = R.string.mine_cctv_title;

		// The order of these adds is the order in which the entries are shown.
		toolDatas.add(wechatTool);
		toolDatas.add(qqTool);
		toolDatas.add(videoTool);
		toolDatas.add(appTool);
		toolDatas.add(notifyTool);
		toolDatas.add(cctvTool);

		return toolDatas;
	}
}
