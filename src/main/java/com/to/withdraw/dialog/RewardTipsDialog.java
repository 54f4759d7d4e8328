/*
 * Centered, full-width confirm dialog with a no button and a yes button, reusing
 * ToAlertDialogFragment's listener interface. show stores the listener in a plain field before
 * showing, not in the arguments, so a fragment that the system recreates comes back without it. A
 * click calls the matching listener method and then dismisses.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;
import sdk.core.dialog.BaseDialogFragment;

public class RewardTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private ToAlertDialogFragment.OnDialogActionListener listener;

    public static void show(FragmentManager fragmentManager, ToAlertDialogFragment.OnDialogActionListener onDialogActionListener) {
        RewardTipsDialog rewardTipsDialog = new RewardTipsDialog();
        rewardTipsDialog.setListener(onDialogActionListener);
        rewardTipsDialog.show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_wd_reward_tips;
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
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // With no listener the click only closes the dialog.
        if (listener == null) {
            dismiss();
            return;//为了防止null pointer
        }

        // Any other id still reaches dismiss without a callback. Only tv_no and tv_yes are given
        // this listener in onViewCreated, so a click from either runs its callback before the
        // close.
        if (R.id.tv_no == id) {
            listener.onNegative();

        } else if (R.id.tv_yes == id) {
            listener.onPositive();
        }

        dismiss();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
    }

    /**
     * This must be set before the user can click; show does this before the dialog appears.
     */
    public void setListener(ToAlertDialogFragment.OnDialogActionListener listener) {
        this.listener = listener;
    }
}
