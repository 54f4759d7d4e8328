/*
 * A centered alert dialog that uses the dialog_logout layout and the CustomCenterDialogAnim style.
 * Its width is the screen width minus 60dp, which leaves 30dp on each side once centered. The
 * static show wires in the caller's builder and confirm listener before display.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.lib.common.utils.ScreenUtils;
import com.aldenex.wifimaster.R;

public class LogoutDialog extends AlertDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    protected int getStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getWidth() {
        return ScreenUtils.screenWidth - ScreenUtils.dp2px(60f);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }


    public static void show(FragmentManager fragmentManager, AlertDialogFragment.AlertDialogBuilder builder, AlertDialogFragment.ConfirmListener listener) {
        LogoutDialog dlg = new LogoutDialog();
        dlg.setBuilder(builder);
        dlg.setConfirmListener(listener);
        dlg.show(fragmentManager);
    }


}
