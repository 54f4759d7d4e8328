/*
 * Entry point for the exit dialog. It stores the caller's listener in a static field, which the
 * dialog's buttons read and clear, then shows the dialog for the given ad slot.
 */
package com.to.tosdk.exitdialog;

import androidx.fragment.app.FragmentManager;

public class ExitDialogManager {

    public static ExitDialogListener listener;

    public static void show(FragmentManager fragmentManager, String adSlotId, ExitDialogListener l) {
        listener = l;

        ExitDialogFragment.showDialog(fragmentManager, adSlotId);
    }
}
