/*
 * Tells the user the level is not enough and offers a button to go and earn more. Each of the four
 * texts starts from a string resource and is replaced by the matching withdraw config field when
 * that field is non-empty. Creating the view reports one event. The earn-more button reports
 * another event, closes the dialog and sends a local "action_wd_exit" broadcast. A tap on a view
 * with the id ll_root just closes the dialog.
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

import com.to.base.common.ScreenUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialogFragment;
import sdk.core.user.UserInfoManager;

public class NotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fragmentManager) {
        NotEnoughDialog notEnoughDialog = new NotEnoughDialog();
        notEnoughDialog.show(fragmentManager);
    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.displayHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onClick(View v) {
        // The earn-more branch reports first, then dismisses, then broadcasts. The broadcast goes
        // through LocalBroadcastManager with the clicked view's context, so only receivers
        // registered for "action_wd_exit" in this process get it.
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            ReportParams reportParams = new ReportParams.Builder().setEventId("1000000042").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (id == R.id.ll_root) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String notEnoughStr = getString(R.string.to_wd_sorry_level_not_enough);
        String gameTips = getString(R.string.to_wd_game_tips);
        String inAppLevelFull = getString(R.string.to_wd_level_full_tips);
        String continueGame = getString(R.string.to_wd_continue_game);

        // Each config field replaces only its own text and only when it is non-empty, so a null or
        // empty field keeps the resource string. For example, a config with only levelNotEnoughBtn
        // set changes just the button label. A null config keeps all four defaults.
        if (AdConfigManager.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughTitle)) {
                notEnoughStr = AdConfigManager.getWithdrawConfig().levelNotEnoughTitle;
            }

            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughSubTitle)) {
                gameTips = AdConfigManager.getWithdrawConfig().levelNotEnoughSubTitle;
            }

            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughText)) {
                inAppLevelFull = AdConfigManager.getWithdrawConfig().levelNotEnoughText;
            }

            if (!TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().levelNotEnoughBtn)) {
                continueGame = AdConfigManager.getWithdrawConfig().levelNotEnoughBtn;
            }
        }


        TextView tvNotEnough = view.findViewById(R.id.tv_not_enough);
        tvNotEnough.setText(notEnoughStr);


        TextView tipTitle = view.findViewById(R.id.tv_tips_title);
        tipTitle.setText(gameTips);


        TextView tipsTxt = view.findViewById(R.id.tv_tips);
        tipsTxt.setText(inAppLevelFull);

        TextView btnEarnMore = view.findViewById(R.id.btn_earn_more);
        btnEarnMore.setText(continueGame);
        btnEarnMore.setOnClickListener(this);

        // The root and the content container both get this listener; onClick decides which of the
        // two closes the dialog.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // This runs in onViewCreated, so the shown event is reported again whenever the view is
        // created again.
        ReportParams reportParams = new ReportParams.Builder().setEventId("1000000041").build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);

    }
}
