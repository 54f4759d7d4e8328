/*
 * Hosts the coin withdraw screen: a head fragment and a coins fragment in two containers, under a
 * transparent status bar. The fragments are added only on a fresh start, because after a recreate
 * the fragment manager restores them itself. A local exit receiver is registered in onCreate and
 * removed in onDestroy. onDestroy also calls ToWithdrawManager.withdrawCallback when one is set.
 */
package com.to.withdraw.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.StatusBarUtils;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.activity.main.head.WithdrawHeadFragment;

import app.withdraw.model.ToWithdrawManager;

/**
 * 金币提现页：头部（我的金币、兑换比例、更多菜单）与提现档位。
 * 收到 action_wd_exit 时关闭，关闭时通知宿主的 withdrawCallback.onFinish。
 */
public class ToWithdrawMainActivity extends BaseWithdrawActivity {

    /**
     * Any local broadcast with the action_wd_exit action closes this page, whoever sent it.
     */
    private final BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * type 0 为金币提现，也是目前唯一的类型
     */
    public static void startSelf(Activity activity, int type) {
        activity.startActivity(new Intent(activity, ToWithdrawMainActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 头部为标题栏让出状态栏高度，状态栏透明
        StatusBarUtils.setTransparentStatusBar(this);
        setContentView(R.layout.to_activity_withdraw_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_head, new WithdrawHeadFragment())
                    .add(R.id.fl_content, new WithdrawCoinsFragment())
                    .commit();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mExitReceiver, new IntentFilter("action_wd_exit"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so LocalBroadcastManager stops holding this
        // receiver once the page is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitReceiver);
        if (ToWithdrawManager.withdrawCallback != null) {
            ToWithdrawManager.withdrawCallback.onFinish();
        }
    }
}
