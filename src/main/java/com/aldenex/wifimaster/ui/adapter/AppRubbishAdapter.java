/*
 * Shows scan results as a two-level list: each RubbishScanResult is a group header with a title,
 * total size, expand arrow and checkbox, and its AppRubbishGroup entries are child rows with app
 * icon, name and size. Expansion and selection flags live on the model objects themselves; binding
 * reads them, click handlers write them and then ask the adapter to refresh. A header tap flips
 * expansion, which changes what getChildrenCount reports, while the checkboxes keep group and
 * child selection consistent through setGroupChecked and setChildChecked. Groups never have
 * footers.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.R;

import java.util.List;

public class AppRubbishAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Stored as given, not copied, so the selection and expansion flags written here are seen by
     * whoever owns the list.
     */
    private List<RubbishScanResult> groupItems;

    public AppRubbishAdapter(Context context, List<RubbishScanResult> groupItems) {
        super(context);
        this.groupItems = groupItems;
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 该分组展开的时候，需要子项数量为组内的应用数量
        RubbishScanResult result = groupItems.get(groupPosition);
        // A collapsed group reports zero, so its rows disappear without touching the data.
        return result.isExpanded() ? result.getGroups().size() : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int childPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int groupPosition) {
        return R.layout.item_group_app_rubbish;
    }

    @Override
    public int getChildLayout(int childPosition) {
        return R.layout.item_child_app_rubbish;
    }

    /**
     * 该分组绑定数据的时候调用该方法
     *
     * @param holder        该分组的ViewHolder
     * @param groupPosition 该分组的位置
     */
    @Override
    public void onBindHeaderViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
        // Captured by the header click listener, which reads and flips this same object when
        // tapped.
        RubbishScanResult result = groupItems.get(groupPosition);
        holder.setText(R.id.tv_rubbish_name, groupItems.get(groupPosition).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flipping the flag only changes the visible rows because notifyDataChanged makes
                // the adapter recount children through getChildrenCount.
                result.setExpanded(!result.isExpanded());
                notifyDataChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        CheckBox checkBox = holder.get(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The box has already toggled when this runs, so isChecked is the new state,
                // pushed to the group and every one of its children.
                setGroupChecked(checkBox.isChecked(), groupPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // setChecked does not fire the click listener, so restoring state while binding never
        // cascades to the children.
        checkBox.setChecked(result.isSelected());
        holder.setText(R.id.tv_rubbish_size, FileSizeUtils.formatSize(result.getTotalSize()));
        // INVISIBLE rather than GONE keeps the header layout stable when the total is zero.
        holder.get(R.id.tv_rubbish_size).setVisibility(result.getTotalSize() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns 90 degrees while the group is expanded.
        holder.get(R.id.iv_more).setRotation(result.isExpanded() ? 90 : 0);
    }


    @Override
    public void onBindFooterViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int childPosition) {
        final AppRubbishGroup child = groupItems.get(groupPosition).getGroups().get(childPosition);
        final CheckBox checkBox = holder.get(R.id.checkbox);
        holder.setText(R.id.tv_app_name, child.getAppName());
        holder.setImageDrawable(R.id.iv_app_icon, child.getIcon());
        holder.setText(R.id.tv_rubbish_size, FileSizeUtils.formatSize(child.getTotalSize()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // performClick toggles the box and runs its listener, so a row tap and a box tap
                // do the same thing.
                checkBox.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                setChildChecked(checkBox.isChecked(), groupPosition, childPosition);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkBox.setChecked(child.isSelected());
    }

    @Override
    public int getFooterLayout(int childPosition) {
        return 0;
    }

    private boolean isGroupChecked(int groupPosition) {
        return groupItems.get(groupPosition).isExpanded();
    }

    /**
     * Walks groups in order, counting one header each plus every child of an expanded group and no
     * footers. Example: group 0 expanded with 2 children, group 1 collapsed: position 0 and 3 are
     * headers, 1 and 2 are children, so isGroupPosition(3) is true and isGroupPosition(1) false.
     * Positions past the last header return false.
     */
    public boolean isGroupPosition(int position) {
        // 需要将展开的子项考虑在内
        int index = 0;

        for (int i = 0; i < groupItems.size(); i++) {
            RubbishScanResult groupResult = groupItems.get(i);
            if (position == index) {
                return true;
            }
            index++;
            if (groupResult.isExpanded()) {
                // Advances index by the group's child count, skipping over the child rows.
                for (int c = 0; c < groupResult.getGroups().size(); c++) {
                    index++;
                }
            }
        }
        return false;
    }

    /**
     * 设置分组是否选中
     */
    private void setGroupChecked(boolean isChecked, int groupPosition) {
        // Out-of-range positions are ignored silently.
        if (groupPosition >= groupItems.size()) {
            return;
        }
        RubbishScanResult groupResult = groupItems.get(groupPosition);
        groupResult.setSelected(isChecked);

        // Ticking or unticking a group applies the same state to all of its apps.
        for (AppRubbishGroup appRubbishGroup : groupResult.getGroups()) {
            appRubbishGroup.setSelected(isChecked);
        }
        // Refreshes this group so the header box and every child box show the new state.
        notifyGroupChanged(groupPosition);
    }

    /**
     * 设置是否选中
     */
    private void setChildChecked(boolean isChecked, int groupPosition, int childPosition) {
        // Either index out of range makes the call a no-op.
        if (groupPosition >= groupItems.size() || childPosition >= groupItems.get(groupPosition).getGroups().size()) {
            return;
        }

        RubbishScanResult groupResult = groupItems.get(groupPosition);
        AppRubbishGroup childResult = groupResult.getGroups().get(childPosition);
        childResult.setSelected(isChecked);

        // 遍历子项，如果有一个未选中，则父项也未选中
        boolean isGroupChecked = true;
        for (AppRubbishGroup itemGroup : groupResult.getGroups()) {
            if (!itemGroup.isSelected()) {
                isGroupChecked = false;
                break;
            }
        }
        groupResult.setSelected(isGroupChecked);
        // Rebinds the header as well as the children, since the group box may have changed.
        notifyGroupChanged(groupPosition);
    }

}
