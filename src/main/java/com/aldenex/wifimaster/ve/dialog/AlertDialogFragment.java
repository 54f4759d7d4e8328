/*
 * Two-button dialog whose texts and cancelability come from an AlertDialogBuilder handed in by
 * show, with clicks routed to a ConfirmListener. initView reads the builder's package-private
 * fields directly, and texts left null keep what the layout shows. Each button dismisses the
 * dialog before calling the listener, and by default ConfirmListener turns the positive and
 * negative clicks into onConfirm and onCancel.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lib.common.base.BaseDialogFragment;
import com.aldenex.wifimaster.R;

/**
 * Confirm dialog: title, message and two buttons, filled from an AlertDialogBuilder. A tap on
 * either button closes it and tells the ConfirmListener.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Starts as an empty builder so initView works even when setBuilder is never called: every
     * text stays as in the layout and the dialog is cancelable.
     */
    private AlertDialogBuilder builder = new AlertDialogBuilder();
    /**
     * May be null; both click handlers check it.
     */
    private ConfirmListener listener;

    public static void show(FragmentManager fragmentManager, AlertDialogBuilder builder, ConfirmListener listener) {
        AlertDialogFragment dlg = new AlertDialogFragment();
        dlg.setBuilder(builder);
        dlg.setConfirmListener(listener);
        dlg.show(fragmentManager);
    }

    public void setBuilder(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    /**
     * Window animation style; 0 keeps the default.
     */
    protected int getStyle() {
        return 0;
    }

    @Override
    protected int getWindowAnimations() {
        return getStyle();
    }

    @Override
    protected void initView(View root) {
        // With the builder's default of true, back and outside taps close the dialog unless
        // setCancelable(false) was called.
        setCancelable(builder.cancelable);
        setText(root, R.id.tv_title, builder.title);
        setText(root, R.id.tv_tips, builder.message);
        setText(root, R.id.tv_yes, builder.positiveText);
        setText(root, R.id.tv_no, builder.negativeText);
        root.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, whatever the listener then
                // does.
                dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        root.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * A text the builder leaves null keeps the layout's own.
     */
    private static void setText(View root, int id, CharSequence text) {
        if (text != null) {
            ((TextView) root.findViewById(id)).setText(text);
        }
    }

    public static class AlertDialogBuilder {
        CharSequence title;
        CharSequence message;
        CharSequence positiveText;
        CharSequence negativeText;
        /**
         * Defaults to true; the text fields default to null, which initView treats as keeping the
         * layout text.
         */
        boolean cancelable = true;

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Alias for setMessage; whichever message setter is called last wins.
         */
        public AlertDialogBuilder setTips(CharSequence tips) {
            return setMessage(tips);
        }

        public AlertDialogBuilder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * setPositiveButton, setConfirmText and setContent all set the same positiveText field, so
         * whichever is called last decides the positive button text.
         */
        public AlertDialogBuilder setPositiveButton(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder setConfirmText(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder setContent(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Alias for setNegativeText.
         */
        public AlertDialogBuilder setNegativeButton(CharSequence text) {
            return setNegativeText(text);
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }

    /**
     * The positive button confirms and the negative one cancels, unless a subclass takes the
     * clicks itself.
     */
    public static class ConfirmListener {
        /**
         * A subclass that overrides onPositiveClick or onNegativeClick without calling super never
         * reaches onConfirm or onCancel.
         */
        public void onPositiveClick() {
            onConfirm();
        }

        public void onNegativeClick() {
            onCancel();
        }

        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
