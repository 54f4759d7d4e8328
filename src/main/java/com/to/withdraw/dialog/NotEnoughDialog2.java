/*
 * Shows the full-screen balance-not-enough dialog on the same layout as the activity variant. Its
 * texts come from resources unless the withdraw config supplies non-empty replacements. An index
 * passed through the fragment arguments picks between two analytics event ids: one reported when
 * the view is created and one when the earn-more button is tapped. The earn-more tap dismisses,
 * sends the local "action_wd_exit" broadcast and reports its event; a tap on the view with id
 * ll_root only dismisses.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;

import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialogFragment;
import sdk.core.user.UserInfoManager;

public class NotEnoughDialog2 extends BaseDialogFragment implements View.OnClickListener
{
	private static final String ARG_KEY_INDEX = "args_key_index";

	/**
	 * The index goes into the arguments Bundle, which a fragment keeps across recreation, and
	 * onViewCreated reads it back from there.
	 */
	public static void show(FragmentManager fragmentManager, int index)
	{
		NotEnoughDialog2 neDialog = new NotEnoughDialog2();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_KEY_INDEX, index);
		neDialog.setArguments(bundle);
		neDialog.show(fragmentManager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.to_dialog_withdraw_not_enough;
	}

	@Override
	protected int getLayoutHeight() {
		return ScreenUtils.getScreenHeight();
	}

	@Override
	protected int getLayoutWidth() {
		return FrameLayout.LayoutParams.MATCH_PARENT;
	}
    @Override
	protected int getWindowAnimations() {
		return R.style.CustomCenterDialogAnim;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_earn_more)
		{
			dismiss();
			LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
			// index is set in onViewCreated, which runs before any click can arrive. Example:
			// show(fm, 0) reports "1000000012", and show(fm, 3) reports "1000000013".
			String eventId = index == 0 ? "1000000012" : "1000000013";
			ReportParams params = new ReportParams.Builder()
					.setEventId(eventId)
					.build();
			SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
		}
		else if (i == R.id.ll_root)
		{
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Written in onViewCreated from the arguments and read in onClick.
	 */
	private int index;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnClickListener(this);
		String notEnoughContent = getString(R.string.to_wd_sorry_not_enough);
		String tips = getString(R.string.to_wd_game_tips);
		String tipsContent = getString(R.string.to_wd_full_tips);
		String earnMoreText = getString(R.string.to_wd_earn_more_first);
		// A null config keeps all four resource defaults; an empty field keeps only its own
		// default.
		if (AdConfigManager.getWithdrawConfig() != null) {
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughTitle)) {
				notEnoughContent = AdConfigManager.getWithdrawConfig().balanceNotEnoughTitle;
			}
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle)) {
				tips = AdConfigManager.getWithdrawConfig().balanceNotEnoughSubTitle;
			}
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughText)) {
				tipsContent = AdConfigManager.getWithdrawConfig().balanceNotEnoughText;
			}
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().balanceNotEnoughBtn)) {
				earnMoreText = AdConfigManager.getWithdrawConfig().balanceNotEnoughBtn;
			}
		}
		((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnoughContent);
		((TextView) view.findViewById(R.id.tv_tips_title)).setText(tips);
		((TextView) view.findViewById(R.id.tv_tips)).setText(tipsContent);
		((TextView) view.findViewById(R.id.btn_earn_more)).setText(earnMoreText);
		view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
		// rl_content has no branch in onClick, so tapping the content card only records the click
		// and leaves the dialog open.
		view.findViewById(R.id.rl_content).setOnClickListener(this);
		// No arguments, or a Bundle without the key, both give 0, so index 0 is also the fallback.
		index = getArguments() != null ? getArguments().getInt(ARG_KEY_INDEX) : 0;
		// The view-created report uses "1000000006" for index 0 and "1000000007" for any other
		// index.
		String eventId = index == 0 ? "1000000006" : "1000000007";
		ReportParams params = new ReportParams.Builder()
				.setEventId(eventId)
				.build();
		SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
	}
}
