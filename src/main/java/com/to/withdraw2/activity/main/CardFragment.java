/*
 * Fills the inherited HeadFragment views for the card tab: the titles on creation, the fixed 100
 * yuan target in both amount fields, and the balance from UserInfoManager with a progress
 * fraction. onClick checks the balance against the same target, shows a not-enough toast when it
 * is short, then reports the click to the analytics helper.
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
import com.to.tosdk.R;

/**
 * Card tab: the cash card balance (cashBalance, raised by opening card red packets) against the
 * 100 yuan a withdraw needs; card rewards stop below 95, see WithdrawManager.isCardRewardAvailable.
 */
public class CardFragment extends HeadFragment {

    /**
     * Kept as a string so it can both fill the amount text and be parsed for the check in onClick.
     */
    private static final String CARD_TARGET = "100";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle.setText(R.string.to_wd2_card_title);
        mTvType.setText(R.string.to_wd2_card);
    }

    @Override
    protected void initData() {
        String amountStr = getString(R.string.to_wd_x_rmb, CARD_TARGET);
        mTvAmount.setText(amountStr);
        mTvAmount2.setText(amountStr);
    }

    @Override
    protected void updateBalance() {
        double balance = UserInfoManager.getInstance().getCashBalance();
        // String.valueOf on a double prints forms such as 42.5 or 100.0, not a fixed number of
        // decimals.
        mTvBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(balance)));
        // A balance of 42.5 gives a fraction of 0.425.
        mProgressView.setCurrentPercent((float) (balance / 100));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only a shortfall gets feedback here. With enough balance, the click reaches only the
        // tracking call.
        if (UserInfoManager.getInstance().getCashBalance() < DeviceInfo.parseAmount(CARD_TARGET)) {
            ToastUtils.show(R.string.to_wd2_card_not_enough);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
