/*
 * Centered dialog with two controls: the action opens PermissionActivity and closes the dialog,
 * and the close icon only closes it. Width and animation use the same values as FuncGuideDialog.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.ScreenUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.PermissionActivity;

/**
 * After a function finishes, while some permission is still denied: asks to open the permission
 * page.
 */
public class PermissionDialog extends BaseDialogFragment {

    public static void show(FragmentActivity activity) {
        // Nothing is passed in; the dialog carries no state.
        new PermissionDialog().show(activity.getSupportFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    protected int getWidth() {
        return ScreenUtils.screenWidth - ScreenUtils.dp2px(60f);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected void initView(View root) {
        root.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission page is started before dismissing, from the activity the dialog
                // is shown in.
                PermissionActivity.startSelf(getActivity());
                dismiss();
            }
        });
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
