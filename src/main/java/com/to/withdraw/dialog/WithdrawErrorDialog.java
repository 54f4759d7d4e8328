/*
 * Shows a full-screen-height dialog explaining why a withdrawal failed. showErrorDialog packs the
 * error code, message and a serialized WithdrawConfigBean into the fragment's arguments.
 * onViewCreated reads them back and stores the code in errorCode. For codes 100100 and 100017 it
 * swaps the message for configured text and reports a display event. onClick reads the same
 * errorCode later to choose the event sent when the earn-more button is pressed, and that button
 * also broadcasts action_wd_exit locally.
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
import com.to.base.common.HtmlUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;

import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialogFragment;
import sdk.core.user.UserInfoManager;

public class WithdrawErrorDialog extends BaseDialogFragment implements View.OnClickListener{

    private static final String ARG_ERROR_CODE_KEY = "args_error_code";
    private static final String ARG_ERROR_MSG_KEY = "args_error_msg";
    private static final String ARG_CONFIG_BEAN_KEY = "args_config_bean";

    /**
     * Set from the arguments in onViewCreated and read again in onClick; it stays 0 if setup
     * stopped early, which matches neither special code.
     */
    private int errorCode;

    /**
     * A null configBean makes onViewCreated dismiss at once, so the caller must pass one for
     * anything to appear; errorMsg may be null and is then shown as given unless a special code
     * replaces it.
     */
    public static void showErrorDialog(FragmentManager fragmentManager, int errorCode, String errorMsg, WithdrawConfigBean configBean) {
        WithdrawErrorDialog dialog = new WithdrawErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_ERROR_CODE_KEY, errorCode);
        bundle.putString(ARG_ERROR_MSG_KEY, errorMsg);
        bundle.putSerializable(ARG_CONFIG_BEAN_KEY, configBean);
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
        // Height is the screen height in pixels from ScreenUtils rather than MATCH_PARENT, while
        // the width fills the parent.
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_error_msg;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Closes and signals action_wd_exit through LocalBroadcastManager, so only receivers
        // registered with it in this process hear it; codes other than the two below send no click
        // event.
        if (id == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            String eventId = null;
            if (this.errorCode == 100100) {
                eventId = "1000000016";
            } else if (this.errorCode == 100017) {
                eventId = "1000000017";
            }
            if (eventId != null) {
                SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                        new ReportParams.Builder().setEventId(eventId).build(), null);
            }
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is nothing to show, so the dialog closes immediately.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        this.errorCode = getArguments().getInt(ARG_ERROR_CODE_KEY);
        String errorMsg = getArguments().getString(ARG_ERROR_MSG_KEY);
        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN_KEY);
        if (configBean == null) {
            dismiss();
            return;
        }

        // onClick dismisses for ll_root but has no branch for rl_content, so a tap on the content
        // is taken by that view and closes nothing.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        TextView tvLimits = view.findViewById(R.id.tv_limits);
        TextView tvRunOut = view.findViewById(R.id.tv_run_out);
        // For 100100 the caller's message is discarded for the bean's message, tv_limits shows the
        // bean's reset message or the local string when that is empty, and the display event
        // carries the bean's income as its first parameter.
        if (this.errorCode == 100100) {
            errorMsg = configBean.getGoneMessage();
            String limit = TextUtils.isEmpty(configBean.getGoneResetMessage()) ? getString(R.string.to_wd_one_rmb_limits) : configBean.getGoneResetMessage();
            tvLimits.setText(limit);
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                    new ReportParams.Builder().setEventId("1000000010").setParam1(configBean.getIncome()).build(), null);
        } else if (this.errorCode == 100017) {
            // For 100017 the message is replaced only when a withdraw config is cached, otherwise
            // the caller's text stays; tv_limits keeps its layout text for every code but 100100.
            if (AdConfigManager.getWithdrawConfig() != null){
                errorMsg = AdConfigManager.getWithdrawConfig().withdrawSignInMsg;
            }
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                    new ReportParams.Builder().setEventId("1000000011").build(), null);
        }
        // Whichever message was chosen goes through HtmlUtils.fromHtml before display.
        tvRunOut.setText(HtmlUtils.fromHtml(errorMsg));
    }
}
