/*
 * Generic alert with a title, a tips text and negative and positive buttons, set up through a
 * Serializable Builder. showTips, showTipsCancelable and Builder.showThisDialog all end in
 * showBuilder, which puts the builder into the fragment arguments, keeps the listener in a field,
 * and shows the fragment. onViewCreated reads the builder back and uses the host activity as
 * listener if none was set and the activity implements OnDialogActionListener; it then fills in
 * the views. Clicks are debounced, call the listener and dismiss allowing state loss, and
 * onDismiss then drops the listener.
 */
package com.to.withdraw.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.DeviceInfo;
import com.to.tosdk.R;
import sdk.core.dialog.BaseDialogFragment;

import java.io.Serializable;

/**
 * 弹出提示窗口，左右分别取消、确定，可自定义
 */
public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    TextView titleText;
    TextView tipsText;
    TextView negativeButton;
    TextView positiveButton;

    private static final String KEY_BUILDER_ARG = "key_builder";

    /**
     * This stays null until onViewCreated reads it from the arguments; isCancelableOnTouchOutside
     * checks for null to cover calls made before that.
     */
    private Builder builder;
    /**
     * The listener lives only in memory, not in the arguments. After the fragment is recreated it
     * is null, and onViewCreated may set the activity in its place.
     */
    private OnDialogActionListener listener; //监听器


    /**
     * 构造器
     */
    public static class Builder implements Serializable {
        /**
         * The builder is serialized whole into the arguments. Its fields are only Strings and
         * booleans, so no extra handling is needed. Text fields left unset stay null, and the
         * layout's own text remains.
         */
        private boolean cancelableOutside;
        private String tips;
        private String negativeText;
        private String positiveText;
        private String title;
        /**
         * When true, the negative button is hidden and negativeText is ignored.
         */
        private boolean positiveOnly;

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder showPositiveOnly(boolean positiveOnly) {
            this.positiveOnly = positiveOnly;
            return this;
        }

        /**
         * This passes the same builder instance to showBuilder, which stores it in the new
         * fragment's arguments.
         */
        public void showThisDialog(FragmentManager fragmentManager, OnDialogActionListener onDialogActionListener) {
           ToAlertDialogFragment.showBuilder(fragmentManager, this, onDialogActionListener);
        }
    }


    /**
     * Shows a tips-only dialog that is cancelable, by outside touch and by back.
     */
    public static void showTips(FragmentManager fragmentManager, String tips, OnDialogActionListener onDialogActionListener) {
        showTipsCancelable(fragmentManager, tips, true, onDialogActionListener);
    }

    /**
     * onViewCreated reuses this flag for setCancelable, so false also blocks the back key, not
     * just outside touches.
     */
    public static void showTipsCancelable(FragmentManager fragmentManager,  String tips, boolean cancelableOutside, OnDialogActionListener onDialogActionListener) {
        Builder builder = new Builder().setTips(tips).setCancelableOutside(cancelableOutside);
        showBuilder(fragmentManager, builder, onDialogActionListener);
    }

    public static void showBuilder(FragmentManager fragmentManager, Builder builder, OnDialogActionListener onDialogActionListener) {
        ToAlertDialogFragment toAlertDialogFragment = new ToAlertDialogFragment();
        toAlertDialogFragment.setBuilder(builder);
        toAlertDialogFragment.setListener(onDialogActionListener);
        toAlertDialogFragment.show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_alert;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // If this is asked before onViewCreated has read the builder, the answer is false, so the
        // dialog does not close on an outside touch.
        return builder != null && builder.cancelableOutside;
    }


    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Each call makes a new Bundle that replaces any earlier arguments. Call it before the
     * fragment is shown, as showBuilder does.
     */
    public void setBuilder(Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_BUILDER_ARG, builder);
        setArguments(bundle);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated taps return here without calling the listener, so a double tap does not
        // fire a callback twice.
        if (DeviceInfo.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.tv_no) {
            if (listener != null) {
                listener.onNegative();
            }

            // dismissAllowingStateLoss lets a click that arrives after the host has saved its
            // state still close the dialog without an exception.
            dismissAllowingStateLoss();

        } else if (v.getId() == R.id.tv_yes) {
            if (listener != null) {
                listener.onPositive();
            }

            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Clearing the field drops the reference to the caller once the dialog is gone.
            listener = null;//弹窗消失清空监听器
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        // Without arguments or a builder there is nothing to render, so the dialog closes before
        // touching any views.
        if (bundle == null) {
            dismiss();
            return;
        }

        builder = (Builder) bundle.getSerializable(KEY_BUILDER_ARG);

        if (builder == null) {
            dismiss();
            return;
        }

        // activity comes from BaseDialogFragment. If it does not implement the interface, the
        // listener stays null and clicks only dismiss.
        if (listener == null) {
            if (activity instanceof OnDialogActionListener) {
                listener = (OnDialogActionListener) activity;
            }
        }


        titleText = view.findViewById(R.id.tv_title);
        tipsText = view.findViewById(R.id.tv_tips);
        negativeButton = view.findViewById(R.id.tv_no);
        negativeButton.setOnClickListener(this);
        positiveButton = view.findViewById(R.id.tv_yes);
        positiveButton.setOnClickListener(this);

        // A null or empty title gets a fixed default title. A null or empty tips text leaves the
        // layout's text as it is.
        if (!TextUtils.isEmpty(builder.title)) {
            titleText.setText(builder.title);
        } else {
            titleText.setText("温馨提示");
        }

        if (!TextUtils.isEmpty(builder.tips)) {
            tipsText.setText(builder.tips);
        }



        // GONE frees the negative button's space. The cast below needs the positive button's
        // parent to supply MarginLayoutParams.
        if (builder.positiveOnly) {
            negativeButton.setVisibility(View.GONE);
            //把右侧按钮的左margin去掉
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) positiveButton.getLayoutParams();
            params.leftMargin = 0;
            positiveButton.setLayoutParams(params);
        } else if (!TextUtils.isEmpty(builder.negativeText)) {
            negativeButton.setText(builder.negativeText);//左侧按钮文字可自定义
        }

        if (!TextUtils.isEmpty(builder.positiveText)) {
            positiveButton.setText(builder.positiveText);
        }


        // One flag controls both outside-touch and back cancelling. For example, false makes the
        // dialog non-cancelable and also installs the key listener below.
        setCancelable(builder.cancelableOutside);
        if (!builder.cancelableOutside) {
            // This consumes only the back key's ACTION_DOWN by returning true. ACTION_UP and all
            // other keys return false and go on to default handling.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    int action = event.getAction();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (action == KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

    }

    public void setListener(OnDialogActionListener listener) {
        this.listener = listener;
    }


    public interface OnDialogActionListener {
        void onNegative();

        void onPositive();
    }
}
