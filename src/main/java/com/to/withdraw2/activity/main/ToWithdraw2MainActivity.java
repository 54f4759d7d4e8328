/*
 * Full-screen withdraw host that switches one content area between a red packet page and a card
 * page. The switch is driven by taps on two balance labels, which show the card cash balance and
 * the red packet balance. User info is fetched on start and again on each refresh-user or
 * apply-success local broadcast, and both labels are repainted after each fetch. Leaving by back
 * or the back icon finishes the activity and fires the one-shot WithdrawManager listener.
 */
package com.to.withdraw2.activity.main;

import sdk.core.user.UserInfoManager;
import sdk.withdraw.WithdrawCallback;
import sdk.withdraw.WithdrawManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;

public class ToWithdraw2MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both pages are created or restored in initFragment and reused for every switch. mFragment
     * points at the page currently shown.
     */
    private CardFragment mCardFragment;
    private RedPacketFragment mRedPacketFragment;

    private Fragment mFragment;

    /**
     * Tags used to find the restored pages again after the activity is recreated.
     */
    private static final String TAG_RED_PACKET = "tag_red_packet";
    private static final String TAG_CARD = "tag_card";

    private TextView mTvCardBalance;
    private TextView mTvRedPacketBalance;

    public static void startSelf(Activity activity) {
        Intent intent = new Intent(activity, ToWithdraw2MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.to_activity_withdraw2_main);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mTvCardBalance = findViewById(R.id.tv_card_balance);
        mTvCardBalance.setOnClickListener(this);
        mTvRedPacketBalance = findViewById(R.id.tv_red_packet_balance);
        mTvRedPacketBalance.setOnClickListener(this);

        // The labels show cached values first; refreshUserInfo updates them when the server
        // replies.
        updateBalance();
        refreshUserInfo();
        initFragment();
        registerReceiver();
    }

    private void switchFragment(Fragment target) {
        // Tapping the label of the page already shown does nothing.
        if (mFragment != target) {
            if (!target.isAdded()) {
                // Both branches hide the current page rather than remove it, so each page keeps
                // its views and state between switches.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out)
                        .hide(mFragment)
                        .add(R.id.fl_content, target)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out, R.anim.to_dialog_custom_center_in,
                                R.anim.to_dialog_custom_center_out)
                        .hide(mFragment)
                        .show(target)
                        .commitAllowingStateLoss();
            }
            // Set right away even though the transaction runs later, so a quick second tap
            // compares against the new target.
            mFragment = target;
        }
    }

    private void initFragment() {
        // After recreation, the fragment manager has already restored both pages under these tags,
        // so they are reused instead of being added twice.
        Fragment redPacket = getSupportFragmentManager().findFragmentByTag(TAG_RED_PACKET);
        Fragment card = getSupportFragmentManager().findFragmentByTag(TAG_CARD);
        if (redPacket instanceof RedPacketFragment && card instanceof CardFragment) {
            mRedPacketFragment = (RedPacketFragment) redPacket;
            mCardFragment = (CardFragment) card;
            // The visible page is whichever one is not hidden: if the card page is hidden, the red
            // packet page is current.
            mFragment = mCardFragment.isHidden() ? mRedPacketFragment : mCardFragment;
            return;
        }
        // On a fresh start the red packet page is shown first and the card page is added hidden.
        mRedPacketFragment = new RedPacketFragment();
        mFragment = mRedPacketFragment;
        mCardFragment = new CardFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_content, mFragment, TAG_RED_PACKET)
                .add(R.id.fl_content, mCardFragment, TAG_CARD)
                .hide(mCardFragment)
                .commitAllowingStateLoss();
    }

    private void updateBalance() {
        // The card label shows the cash balance. The red packet label shows the balance amount,
        // the same value RedPacketHeadFragment uses.
        mTvCardBalance.setText(
                getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getCashBalance())));
        mTvRedPacketBalance.setText(
                getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalanceAmount())));
    }

    @Override
    public void finish() {
        super.finish();
        // The listener is static and is cleared after one call, so a second finish does not report
        // again.
        WithdrawCallback listener = WithdrawManager.withdrawListener;
        if (listener != null) {
            // Reports success on every exit through finish, whatever happened on the screen.
            listener.onSuccess();
            WithdrawManager.withdrawListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back through finish so the listener is notified on this path too.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_card_balance) {
            switchFragment(mCardFragment);
        } else if (id == R.id.tv_red_packet_balance) {
            switchFragment(mRedPacketFragment);
        }
        // Every click is tracked, including taps that change nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private BroadcastReceiver mReceiver;

    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        // LocalBroadcastManager.getInstance works on the application context, so this is the same
        // manager the fragments register with.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void refreshUserInfo() {
        /* 获取用户信息接口 */
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // A null parse keeps the cached info, but both labels are still repainted.
                UserInfo userInfo = UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                updateBalance();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed because onCreate sets mReceiver before this can run.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
