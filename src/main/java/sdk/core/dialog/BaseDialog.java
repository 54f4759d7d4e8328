/*
 * Base dialog that inflates the subclass layout and then fits its window using size, dim, gravity
 * and animation values from overridable hooks. Subclasses must supply getLayoutId and override the
 * other hooks as needed. onCreate reads every hook once, so a hook value that changes later has no
 * effect on a dialog that has already been created.
 */
package sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * Dialog框架。
 */

public abstract class BaseDialog extends Dialog {

    private Context context;
    //默认背景变暗程度
    private static final float DEFAULT_DIM_AMOUNT = 0.6f;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Activity getActivity() {
        // The context passed to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        return (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if(window != null) {
            // A transparent window background means only what the inflated layout draws is visible
            // around the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = getLayoutWidth();
            attributes.height = getLayoutHeight();
            attributes.dimAmount = getDimAmount();
            attributes.gravity = getGravity();
            window.setAttributes(attributes);
            // The default of 0 keeps the platform's window animation; only positive resource ids
            // are applied.
            if (getWindowAnimations() > 0) {
                window.setWindowAnimations(getWindowAnimations());
            }
        }
        setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        if(isBackKeyDisabled()) {
            //屏蔽返回键
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the ACTION_DOWN of the back key is consumed, which keeps that press
                    // from reaching the dialog's default back handling; other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    protected boolean isBackKeyDisabled() {
        return false;
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

}
