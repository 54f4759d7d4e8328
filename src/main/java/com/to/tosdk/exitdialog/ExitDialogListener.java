/*
 * Callback for the exit dialog: onConfirm for the exit button, onCancel for staying.
 */
package com.to.tosdk.exitdialog;

public interface ExitDialogListener {

    void onConfirm();

    void onCancel();

}
