/*
 * Builds a fixed list of four home-screen tool entries and binds each to an icon, a title, a
 * description and an action label. The entries sit at positions 0 to 3 in the order buildTools
 * adds them. Each public update method rewrites the description or flag at its own index and
 * refreshes only that row, so the order in buildTools must not change.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.lib.common.base.adapter.BaseListAdapter;
import com.lib.common.base.adapter.ViewHolderHelper;
import com.lib.common.utils.FormatUtils;
import com.aldenex.wifimaster.entry.MainEntryItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.appwidget.AppWidgetRefresher;

import java.util.ArrayList;

public class HomeToolAdapter extends BaseListAdapter<MainEntryItem> {

    public HomeToolAdapter(Context context, int layoutId) {
        super(context, layoutId, buildTools(context));
    }

    /**
     * Static so it can run inside the super() call, before the instance exists.
     */
    private static ArrayList<MainEntryItem> buildTools(Context context) {
        ArrayList<MainEntryItem> tools = new ArrayList<>();

        MainEntryItem tool = new MainEntryItem();
        tool.iconRes = R.drawable.ic_home_tool_deskclean;
        tool.titleRes = R.string.main_widget_title;
        tool.description = context.getString(R.string.main_widget_desc);
        tool.summary = context.getString(R.string.main_widget_action);
        // The action stays enabled only while the widget has not been added. An unsupported device
        // forces it off and replaces the action label.
        tool.visible = !AppWidgetRefresher.getInstance().isWidgetAdded();
        if (!AppWidgetRefresher.getInstance().isSupported(context)) {
            tool.visible = false;
            tool.summary = "不支持";
        }

        MainEntryItem qqTool = new MainEntryItem();
        qqTool.iconRes = R.drawable.ic_home_tool_qqclean;
        qqTool.titleRes = R.string.main_qq_cleaner_title;
        qqTool.description = context.getString(R.string.main_qq_cleaner_desc);
        qqTool.summary = context.getString(R.string.main_qq_action);

        MainEntryItem networkTool = new MainEntryItem();
        networkTool.iconRes = R.drawable.ic_home_tool_netspeed;
        networkTool.titleRes = R.string.main_network_title;
        // The description is formatted with 50 until updateNetworkDesc supplies another count.
        // Html.fromHtml turns the markup in the resource into styled text.
        int count = 50;
        networkTool.description = Html.fromHtml(context.getString(R.string.main_network_desc, count));
        networkTool.summary = context.getString(R.string.main_network_action);

        MainEntryItem appTool = new MainEntryItem();
        appTool.iconRes = R.drawable.ic_home_tool_apps;
        appTool.titleRes = R.string.main_app_title;
        count = 88;
        appTool.description = Html.fromHtml(context.getString(R.string.main_app_desc, count));
        appTool.summary = context.getString(R.string.main_app_action);
        // Because enabled is false, convert hides this row's divider.
        appTool.enabled = false;

        // The order of these adds fixes the indices 0 to 3 that the update methods rely on.
        tools.add(tool);
        tools.add(qqTool);
        tools.add(networkTool);
        tools.add(appTool);


        return tools;
    }

    /**
     * 更新小部件显示状态
     */
    public void setWidgetItemEnabled(boolean enabled) {
        // The flag is inverted, so passing true disables the widget row's action.
        items.get(0).visible = !enabled;
        notifyItemChanged(0);
    }

    /**
     * 更新QQ大小
     */
    public void updateQqSize(long size) {
        // A size of 0 falls back to the plain description. Any other size is formatted into the
        // main_qq_cleaner_desc_file string.
        if (size == 0) {
            items.get(1).description = context.getString(R.string.main_qq_cleaner_desc);
        } else {
            items.get(1).description = Html.fromHtml(context.getString(R.string.main_qq_cleaner_desc_file, FormatUtils.formatFileSize(size)));
        }
        notifyItemChanged(1);
    }

    /**
     * 更新网速描述
     */
    public void updateNetworkDesc(int count) {
        items.get(2).description = Html.fromHtml(context.getString(R.string.main_network_desc, count));
        notifyItemChanged(2);
    }

    /**
     * 更新应用数量
     */
    public void updateAppCount(int count) {
        items.get(3).description = Html.fromHtml(context.getString(R.string.main_app_desc, count));
        notifyItemChanged(3);
    }

    /**
     * The flags are crossed. enabled drives the divider's visibility, and visible drives whether
     * the action label is enabled.
     */
    @Override
    public void convert(ViewHolderHelper helper, MainEntryItem item) {
        helper.setImageResource(R.id.iv_icon, item.iconRes);
        helper.setTextRes(R.id.tv_title, item.titleRes);
        helper.setText(R.id.tv_desc, item.description);
        helper.setText(R.id.tv_action, item.summary);

        helper.getView(R.id.v_divider).setVisibility(item.enabled ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.tv_action).setEnabled(item.visible);
    }

}
