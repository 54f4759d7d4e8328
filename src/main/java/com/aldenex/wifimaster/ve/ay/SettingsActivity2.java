/*
 * Shows two lists: a push list of switch rows whose states are stored in the "cleaner_cache"
 * preferences, and a more list that opens other screens or starts a logout flow. initData builds
 * both adapters and attaches mPushSwitchListener and mMoreItemListener as row-view click handlers.
 * A switch tap flips the item in place, redraws its row and writes the new value under its
 * preference key. Logout runs through two confirmation dialogs and then a toast. Three seconds
 * later it sends the task to the background, finishes and posts an EmptyAdModel event.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.OnItemViewClickListener;
import com.lib.common.utils.PreferenceUtils;
import com.lib.common.utils.ToastUtils;
import com.lib.common.utils.ToolbarHelper;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.EmptyAdModel;
import com.aldenex.wifimaster.clean.CheckableResourceItem;
import com.aldenex.wifimaster.clean.ResourceItem;
import com.aldenex.wifimaster.service.ForegroundNotificationManager;
import com.aldenex.wifimaster.ui.adapter.ResourceItemAdapter;
import com.aldenex.wifimaster.ui.adapter.SettingsAdapter;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;
import com.aldenex.wifimaster.ve.dialog.LogoutDialog;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity2 extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mToolBar;

    @BindView(R.id.rv_push)
    RecyclerView mRvPush;

    @BindView(R.id.rv_more)
    RecyclerView mRvMore;

    /**
     * Names the same preference store that buildPushItems reads, so a value written here is the
     * one read the next time the screen is built.
     */
    private PreferenceUtils mCacheSp = PreferenceUtils.getInstance("cleaner_cache");
    private SettingsAdapter mPushAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings2;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Flips the model first, swaps the clicked row's switch icon straight away, then notifies the
     * adapter so any rebind draws the same state. Example: the ad row is on; a tap sets it to
     * false, shows the off icon and stores false under "sp_key_settings_ad_switch".
     */
    private final OnItemViewClickListener<CheckableResourceItem> mPushSwitchListener = (view, position, item) -> {
        item.checked = !item.checked;
        ImageView ivSwitch = view.findViewById(R.id.iv_switch);
        ivSwitch.setImageResource(item.checked ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        mPushAdapter.notifyItemChanged(position);
        if (R.string.setting_ad == item.titleRes) {
            mCacheSp.putBoolean("sp_key_settings_ad_switch", item.checked);
        } else if (R.string.setting_notification == item.titleRes) {
            mCacheSp.putBoolean("sp_key_settings_notification_switch", item.checked);
            // Shows or cancels the foreground notification to match the switch value, right after
            // writing it.
            if (item.checked) {
                ForegroundNotificationManager.updateForegroundNotification();
            } else {
                ForegroundNotificationManager.cancelForegroundNotification();
            }
        }
    };

    /**
     * Titles are compared as int resource ids. Privacy manager and about us both open
     * AboutActivity, and a title with no branch is ignored.
     */
    private final OnItemViewClickListener<ResourceItem> mMoreItemListener = (view, position, item) -> {
        if (R.string.setting_privacy_manager == item.titleRes) {
            AboutActivity.startSelf(SettingsActivity2.this);
        } else if (R.string.setting_feedback == item.titleRes) {
            ToWithdrawFeedbackActivity.startSelf(SettingsActivity2.this);
        } else if (R.string.setting_about_us == item.titleRes) {
            AboutActivity.startSelf(SettingsActivity2.this);
        } else if (R.string.setting_logout == item.titleRes) {
            showLogoutDialog();
        }
    };

    /**
     * First of two confirmations. Its cancel callback does nothing, and only its confirm opens
     * showLogoutConfirmDialog.
     */
    private void showLogoutDialog() {
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
            .setCancelable(true)
            .setTitle(getString(R.string.setting_logout))
            .setMessage(getString(R.string.setting_logout_desc))
            .setPositiveButton("注销")
            .setNegativeButton("取消");
        LogoutDialog.show(getSupportFragmentManager(), builder, new AlertDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                showLogoutConfirmDialog();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * List order is display order, with logout last.
     */
    private List<ResourceItem> buildMoreItems() {
        List<ResourceItem> models = new ArrayList<>();
        models.add(new ResourceItem(R.drawable.ic_setting_privacy2, R.string.setting_privacy_manager));
        models.add(new ResourceItem(R.drawable.ic_setting_feedback2, R.string.setting_feedback));
        models.add(new ResourceItem(R.drawable.ic_setting_about2, R.string.setting_about_us));
        models.add(new ResourceItem(R.drawable.ic_setting_cancelaccount2, R.string.setting_logout));
        return models;
    }

    /**
     * Holds the list given to mPushAdapter in initData.
     */
    private List<CheckableResourceItem> mPushItems;
    private List<CheckableResourceItem> buildPushItems() {
        List<CheckableResourceItem> models = new ArrayList<>();
        PreferenceUtils sp = PreferenceUtils.getInstance("cleaner_cache");
        // Defaults to true, so the ad switch shows as on until the user turns it off and the false
        // value is stored.
        models.add(new CheckableResourceItem(R.drawable.ic_setting_ads2, R.string.setting_ad, sp.getBoolean("sp_key_settings_ad_switch", true)));
        return models;
    }

    /**
     * Posts through the toolbar's handler, so the 3000 ms delay leaves the success toast on screen
     * first. The task then moves back, the activity finishes and an EmptyAdModel goes to
     * subscribers on the default EventBus.
     */
    private void logoutAndExit() {
        mToolBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTaskToBack(true);
                finish();
                EventBus.getDefault().post(new EmptyAdModel());
            }
        }, 3000);
    }

    /**
     * Second confirmation. Only its confirm shows the success toast and calls logoutAndExit.
     */
    private void showLogoutConfirmDialog() {
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
            .setCancelable(true)
            .setTitle(getString(R.string.setting_logout_confirm))
            .setMessage(getString(R.string.setting_logout_confirm_desc))
            .setPositiveButton("确认")
            .setNegativeButton("取消");
        AlertDialogFragment.show(getSupportFragmentManager(), builder, new AlertDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                ToastUtils.showToast(R.string.setting_logout_success);
                logoutAndExit();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void startSelf(Activity context) {
        Intent intent = new Intent(context, SettingsActivity2.class);
        context.startActivity(intent);
    }

    /**
     * mPushAdapter is assigned before the switch listener is attached, and that listener calls
     * mPushAdapter.notifyItemChanged, so this order must stay.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ToolbarHelper.applyStatusBarPadding(this, mToolBar);

        mToolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                finish();
            }
        });
        // 推送设置
        mPushItems = buildPushItems();
        mPushAdapter = new SettingsAdapter(this, mPushItems);
        mPushAdapter.setOnItemViewClickListener(mPushSwitchListener);
        mRvPush.setLayoutManager(new LinearLayoutManager(this));
        mRvPush.setAdapter(mPushAdapter);

        // more
        BaseRecyclerAdapter<ResourceItem> moreItemAdapter = new ResourceItemAdapter(this, buildMoreItems());
        moreItemAdapter.setOnItemViewClickListener(this.mMoreItemListener);
        mRvMore.setLayoutManager(new LinearLayoutManager(this));
        mRvMore.setAdapter(moreItemAdapter);
    }

}
