/*
 * Shows a header bar over a vertical list with two entries, feedback and about, and opens another
 * screen when one is tapped. initData styles the status bar, makes the header icon close the
 * screen, and hands the list from buildItems to a NameIconAdapter with the activity as the item
 * click listener. onItemClicked then picks the target screen from the tapped item's title string
 * resource.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.ToolbarHelper;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.ResourceItem;
import com.aldenex.wifimaster.ui.adapter.NameIconAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页：顶部标题栏 + 反馈 / 关于 列表，点击跳转对应页面。
 */
public class SettingsActivity extends BaseActivity implements OnItemClickListener<ResourceItem> {


    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }


    @Override
    protected boolean isStatusBarEnabled() {
        // Returns false; the status bar is styled by hand in initData instead.
        return false;
    }


    /**
     * List order is display order, with feedback above about. Each title needs a matching case in
     * onItemClicked, or tapping it does nothing.
     */
    private List<ResourceItem> buildItems() {
        List<ResourceItem> items = new ArrayList<>();
        items.add(new ResourceItem(R.drawable.ic_setting_feedback, R.string.feedback));
        items.add(new ResourceItem(R.drawable.ic_setting_about, R.string.about));
        return items;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Colour 0 is fully transparent ARGB with alpha 0. setLightMode then asks for dark status
        // bar icons.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ToolbarHelper.applyStatusBarPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<ResourceItem> adapter =
                new NameIconAdapter(this, R.layout.item_settings, buildItems());
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClicked(int position, ResourceItem item) {
        // Dispatches on the title resource rather than the position, so reordering buildItems
        // keeps each entry's target. Titles with no case fall to the empty default.
        switch (item.titleRes) {
            case R.string.about:
                openAbout();

                break;
            case R.string.feedback:
                openFeedback();
                break;
            case R.string.notification:
                openNotificationSettings();
                break;
            default:
                break;
        }

    }

    private void openAbout() {
        AboutActivity.startSelf(this);
    }

    private void openFeedback() {
        ToWithdrawFeedbackActivity.startSelf(this);
    }

    private void openNotificationSettings() {
        SettingsActivity2.startSelf(this);
    }

    /**
     * Takes an Activity, so this plain explicit intent with no extras starts in the caller's task
     * without needing a new-task flag.
     */
    public static void startSelf(Activity context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }


}
