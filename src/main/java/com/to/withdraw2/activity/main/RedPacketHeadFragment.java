/*
 * Red packet version of the header. It fills the shared header views with the red packet banner
 * and texts. It loads withdraw options with the argument 6 and keeps the first one as mConfigBean.
 * Balance text and progress are driven by the red packet balance, and the button compares that
 * balance with the loaded option's income.
 */
package com.to.withdraw2.activity.main;

import sdk.core.user.UserInfoManager;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;

public class RedPacketHeadFragment extends HeadFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvBanner.setImageResource(R.drawable.to_img_wd2_money_banner_hongbao);
        mTvFakeSuccess.setText(
                getString(R.string.to_wd2_fake_success, 123));
        mTvTitle.setText(R.string.to_wd2_red_packet_title);
        mTvType.setText(R.string.to_wd2_red_packet);
        mBtnWdNow.setText(R.string.to_wd2_exchange_now);
    }

    @Override
    protected void initData() {
        String token = UserInfoManager.getInstance().getToken();
        SdkApiClient.getWithdrawConfigList(UserInfoManager.getInstance().getUserId(), token,
                6, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(int code, String response) {
                        // The reply can arrive after the fragment is detached, when getString
                        // would throw, so the reply is dropped.
                        if (getActivity() == null) return;
                        WithdrawConfigList list = WithdrawConfigList.parse(response);
                        // Fallback used when the list is missing or empty. In that case
                        // mConfigBean stays null and the button only tracks the click.
                        String amount = "100";
                        if (list != null && list.items != null && !list.items.isEmpty()) {
                            // Only the first item is used; any further items are ignored.
                            mConfigBean = list.items.get(0);
                            amount = mConfigBean.getIncome();
                        }
                        String amountStr = getString(R.string.to_wd_x_rmb, amount);
                        mTvAmount.setText(amountStr);
                        mTvAmount2.setText(amountStr);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    protected void updateBalance() {
        // Reads the same cached value that the activity shows on its red packet label.
        double balance = UserInfoManager.getInstance().getBalanceAmount();
        mTvBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // Passes balance / 100 as the percent, so a balance of 45.5 becomes 0.455f.
        mProgressView.setCurrentPercent((float) (balance / 100));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No option has loaded yet, so the click is only tracked.
        if (mConfigBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        double balance = UserInfoManager.getInstance().getBalanceAmount();
        // Balance and income are both in yuan. A lower balance only shows the insufficient red
        // packet balance toast.
        if (balance < DeviceInfo.parseAmount(mConfigBean.getIncome())) {
            ToastUtils.show("红包余额不足");
        }
        // Tracked on both paths, whether or not the toast appeared.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
