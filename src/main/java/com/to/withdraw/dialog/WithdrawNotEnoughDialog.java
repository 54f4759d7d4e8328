/*
 * Tells the user they have not checked in on enough days to withdraw a given income.
 * showNotEnoughDialog packs the required count and income into the fragment arguments.
 * onViewCreated reads them and takes the current count from UserInfoManager. It then fills four
 * texts from local strings, or from withdraw-config values where those are non-empty, and wires
 * the clicks. The earn-more button closes the dialog and broadcasts action_wd_exit locally, as in
 * the error dialog.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialogFragment;
import sdk.core.user.UserInfoManager;

public class WithdrawNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_CHECK_IN_DAYS_KEY = "args_need_check_in_day";
    private static final String ARG_INCOME_KEY = "args_income";

    /**
     * needCheckInCount is the total required, since the remaining count shown is derived from it;
     * income is inserted into the text as given and never parsed.
     */
    public static void showNotEnoughDialog(FragmentManager fragmentManager,int needCheckInCount, String income) {
        WithdrawNotEnoughDialog dialog = new WithdrawNotEnoughDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CHECK_IN_DAYS_KEY,needCheckInCount);
        bundle.putString(ARG_INCOME_KEY,income);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutHeight() {
        // Full screen height in pixels from ScreenUtils, not MATCH_PARENT.
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // No report event is sent here, unlike the error dialog; only the Sensors auto-track call
        // below records the tap.
        if (id == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments mean there are no counts to format, so the dialog closes immediately.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        int needCheckInCount = getArguments().getInt(ARG_CHECK_IN_DAYS_KEY);
        String income = getArguments().getString(ARG_INCOME_KEY);
        // The user's level is used as the number of days already checked in.
        int checkInCount = UserInfoManager.getInstance().getLevel();

        String notEnough = getString(R.string.to_wd_sorry_check_in_not_enough);
        String tipsTitle = getString(R.string.to_wd_check_in_tips);
        String tipsTemplate = getString(R.string.to_wd_check_in_full_tips);
        String btnText = getString(R.string.to_wd_check_in_tomorrow);

        // Server-side texts override the local defaults when present
        if (AdConfigManager.getWithdrawConfig()  != null  ) {
            if (! TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughTitle)) {
                notEnough = AdConfigManager.getWithdrawConfig().signInNotEnoughTitle;
            }
            if (! TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughSubTitle)){
                tipsTitle = AdConfigManager.getWithdrawConfig().signInNotEnoughSubTitle;
            }
            if (! TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughText)){
                tipsTemplate = AdConfigManager.getWithdrawConfig().signInNotEnoughText;
            }
            if (! TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().signInNotEnoughBtn)) {
                btnText=AdConfigManager.getWithdrawConfig().signInNotEnoughBtn;
            }
        }


        // The template receives days done, days still missing and income, in that order: with need
        // 7 and level 3 it gets 3, 4 and the income string, and a level above need makes the
        // middle value negative; a server template whose specifiers do not fit these types makes
        // String.format throw IllegalFormatException.
        String tips = String.format(tipsTemplate, checkInCount, needCheckInCount - checkInCount,  income);
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnough);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tipsTitle);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        TextView btn = view.findViewById(R.id.btn_earn_more);
        btn.setText(btnText);
        btn.setOnClickListener(this);
        // Only ll_root dismisses in onClick; giving rl_content a listener makes it take taps on
        // the content so they close nothing.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
