/*
 * Base header for a withdraw screen. It inflates the header layout and binds the banner, title,
 * type, progress, amount, balance and button views. It then runs the updateBalance and initData
 * hooks, which are empty here and filled in by subclasses. It also listens on the app-wide
 * LocalBroadcastManager for the refresh-user and apply-success actions. Each such broadcast
 * fetches user info from the server, stores it in UserInfoManager and calls updateBalance again.
 * The receiver lives from onViewCreated until onDestroy.
 */
package com.to.withdraw2.activity.main;

import sdk.core.ActivityStack;
import sdk.core.user.UserInfoManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

public class HeadFragment extends Fragment implements View.OnClickListener {
    /**
     * Never set in this class. RedPacketHeadFragment sets it from the first loaded item, and its
     * onClick treats null as nothing loaded yet.
     */
    protected WithdrawConfigBean mConfigBean;

    protected ImageView mIvBanner;

    protected TextView mTvTitle;

    protected TextView mTvType;

    protected ProgressView mProgressView;

    protected TextView mTvAmount;

    protected TextView mTvBalance;

    protected TextView mTvAmount2;

    protected TextView mTvFakeSuccess;

    protected TextView mBtnWdNow;

    /**
     * Created in registerReceiver and unregistered in onDestroy. It stays null if the view was
     * never created, which is why onDestroy checks it.
     */
    private BroadcastReceiver mReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_head, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                    .unregisterReceiver(mReceiver);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every view is looked up before updateBalance and initData run, because subclass hooks
        // write straight into these fields.
        mIvBanner = view.findViewById(R.id.iv_banner);
        mTvFakeSuccess = view.findViewById(R.id.tv_fake_success);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvType = view.findViewById(R.id.tv_type);
        mProgressView = view.findViewById(R.id.progress_view);
        mBtnWdNow = view.findViewById(R.id.btn_wd_now);
        mBtnWdNow.setOnClickListener(this);
        mTvAmount = view.findViewById(R.id.tv_amount);
        mTvAmount2 = view.findViewById(R.id.tv_amount2);

        // The order matters. The balance is painted from cached user info first, then subclass
        // data loads, and only then is the receiver registered for later refreshes.
        updateBalance();
        initData();
        registerReceiver();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to analytics. Subclasses override this to act on the button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Hook that runs on view creation and again after each successful user-info refresh. It does
     * nothing here.
     */
    protected void updateBalance() {

    }

    /**
     * Hook that runs once from onViewCreated. It does nothing here.
     */
    protected void initData() {

    }

    private void registerReceiver() {
        // Both actions lead to the same refresh, so one receiver serves both.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_user_ino");
        filter.addAction("action_wd_apply_success");
        // Uses the application context, the same as the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                .registerReceiver(mReceiver, filter);
    }

    private void refreshUserInfo() {
        /* 获取用户信息接口 */
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // A null parse result leaves the cached user info unchanged, but updateBalance
                // still repaints from that cache.
                UserInfo userInfo = UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                updateBalance();
            }

            // Failures are ignored, so the header keeps the balance it last showed.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
