/*
 * Shows a full-screen, centred dialog telling the user their activity is too low, on the same
 * layout as the balance variant but with activity texts. Each text starts from a string resource
 * and is replaced by the matching withdraw-config field when that config exists and the field is
 * non-empty. Tapping the earn-more button dismisses and sends the local "action_wd_exit"
 * broadcast; a tap on the view with id ll_root only dismisses.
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
import com.to.tosdk.R;

import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialogFragment;

/**
 * 您的活跃度不足~
 */
public class ActiveNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener
{
	/**
	 * Takes no arguments, so every shown text comes from resources and config in onViewCreated.
	 */
	public static void showDialog(FragmentManager fragmentManager)
	{
		ActiveNotEnoughDialog neDialog = new ActiveNotEnoughDialog();
		neDialog.show(fragmentManager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.to_dialog_withdraw_not_enough;
	}

	@Override
	protected int getLayoutHeight() {
		// With the match-parent width, the dialog window spans the whole screen.
		return ScreenUtils.getScreenHeight();
	}

	@Override
	protected int getWindowAnimations() {
		return R.style.CustomCenterDialogAnim;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Tracking runs after either branch and also for ids that match neither, such as
		// rl_content.
		int i = v.getId();
		if (i == R.id.btn_earn_more)
		{
			dismiss();
			LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
		}
		else if (i == R.id.ll_root)
		{
			dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

    @Override
    protected int getLayoutWidth() {
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		String notEnoughContent = getString(R.string.to_wd_sorry_active_not_enough);
		String tips = getString(R.string.to_wd_game_tips);
		String tipsContent = getString(R.string.to_wd_active_full_tips);
		String earnMoreText = getString(R.string.to_wd_continue_game);
		// A null config keeps all four resource defaults; an empty field keeps only its own
		// default.
		if (AdConfigManager.getWithdrawConfig() != null) {
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughTitle)) {
				notEnoughContent = AdConfigManager.getWithdrawConfig().activeNotEnoughTitle;
			}
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughSubTitle)) {
				tips = AdConfigManager.getWithdrawConfig().activeNotEnoughSubTitle;
			}
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughText)) {
				tipsContent = AdConfigManager.getWithdrawConfig().activeNotEnoughText;
			}
			if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().activeNotEnoughBtn)) {
				earnMoreText = AdConfigManager.getWithdrawConfig().activeNotEnoughBtn;
			}
		}
		((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnoughContent);
		((TextView) view.findViewById(R.id.tv_tips_title)).setText(tips);
		((TextView) view.findViewById(R.id.tv_tips)).setText(tipsContent);
		TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
		btnEarnMore.setText(earnMoreText);
		btnEarnMore.setOnClickListener(this);
		// rl_content has no branch in onClick, so tapping the content card only records the click
		// and leaves the dialog open.
		view.setOnClickListener(this);
		view.findViewById(R.id.rl_content).setOnClickListener(this);
	}
}
