/*
 * Full-screen popup in which only the earn-more button acts. It closes the dialog, finishes the
 * host activity, and sends a local "action_wd_exit" broadcast to receivers registered in the same
 * process. A tap anywhere else on the root view is consumed without any effect.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;
import sdk.core.dialog.BaseDialogFragment;

public class WithdrawSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fragmentManager) {
        WithdrawSuccessDialog withdrawSuccessDialog = new WithdrawSuccessDialog();
        withdrawSuccessDialog.show(fragmentManager);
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
        return R.layout.to_dialog_withdraw_feedback_success;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_earn_more) {
            dismiss();
            // activity is BaseDialogFragment's field. With no host, this skips both finishing and
            // the broadcast. The broadcast can still use activity as its context after finish,
            // because finish only schedules the close.
            if (activity != null) {
                activity.finish();
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_wd_exit"));
            }

        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view gets the listener, but its clicks match no branch in onClick, so the
        // dialog closes only through the button.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
    }
}
