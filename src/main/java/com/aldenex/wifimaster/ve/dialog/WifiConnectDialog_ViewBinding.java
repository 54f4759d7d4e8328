/*
 * Binds the password dialog's title, password field and eye icon into its fields. It also gives
 * the eye icon, confirm button and cancel button one debouncing listener each, and each listener
 * forwards to the dialog's onClick. The three clickable views are kept so unbind can detach their
 * listeners and clear every bound field.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiConnectDialog_ViewBinding implements Unbinder {
    private WifiConnectDialog target;

    /**
     * Held only so unbind can remove the listeners it set.
     */
    private View pwOpenView;
    private View yesView;
    private View noView;

    @UiThread
    public WifiConnectDialog_ViewBinding(WifiConnectDialog target, View source) {
        this.target = target;

        View view;
        target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
        target.mEtWifiPw = Utils.findRequiredViewAsType(source, R.id.et_wifi_pw, "field 'mEtWifiPw'", EditText.class);
        // The eye icon both fills a field and takes clicks, so it is looked up once and then cast.
        // The description string names both uses for the error that is thrown if the view is
        // missing.
        view = Utils.findRequiredView(source, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen' and method 'onClick'");
        target.mIvWifiPwOpen = Utils.castView(view, R.id.iv_wifi_pw_open, "field 'mIvWifiPwOpen'", ImageView.class);
        pwOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wifi_yes, "method 'onClick'");
        yesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_wifi_no, "method 'onClick'");
        noView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws, so each binding is cleared only
        // once.
        WifiConnectDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvWifiName = null;
        target.mEtWifiPw = null;
        target.mIvWifiPwOpen = null;

        pwOpenView.setOnClickListener(null);
        pwOpenView = null;
        yesView.setOnClickListener(null);
        yesView = null;
        noView.setOnClickListener(null);
        noView = null;
    }
}
