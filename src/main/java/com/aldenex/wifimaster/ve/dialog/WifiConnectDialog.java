/*
 * A centered dialog that asks for the password of one Wi-Fi network and tries to join it through
 * the activity-scoped WifiViewModel. show packs the network into the arguments, and initView reads
 * it back, writes its name into the title and fetches the view model; if no network arrives, the
 * dialog closes itself. The cancel, confirm and eye-icon taps all pass through onClick, behind a
 * shared click throttle. A successful connect posts an AdSlotMarker event on EventBus; a failure
 * shows a toast. The dialog closes in both cases.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.ClickChecker;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.wifimanager.Wifi;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.AdSlotMarker;
import com.aldenex.wifimaster.viewmodel.WifiViewModel;

import org.greenrobot.eventbus.EventBus;

public class WifiConnectDialog extends BaseDialogFragment {

    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;
    @BindView(R.id.et_wifi_pw)
    EditText mEtWifiPw;
    @BindView(R.id.iv_wifi_pw_open)
    ImageView mIvWifiPwOpen;

    private WifiViewModel viewModel;
    /**
     * Decides what the next eye tap does; it starts true, so the first tap reveals the text.
     */
    private boolean passwordVisible = true;
    /**
     * Set only in initView, and needed by connectWifi.
     */
    private WifiItem wifi;
    private static final String KEY_WIFI = "wifi";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wifi_connect;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    /**
     * -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT.
     */
    @Override
    protected int getWidth() {
        return -1;
    }

    @OnClick({R.id.btn_wifi_no, R.id.btn_wifi_yes, R.id.iv_wifi_pw_open})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks rejected by the checker are only tracked, not handled
        if (!ClickChecker.getInstance().canClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_wifi_no:
                dismiss();
                break;
            case R.id.btn_wifi_yes:
                connectWifi();
                break;
            case R.id.iv_wifi_pw_open:
                togglePasswordVisibility();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * When the flag is true, the text is shown in plain form with the eye1 icon; otherwise it is
     * masked again with eye0. The flag flips after each tap, so taps alternate.
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            mEtWifiPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye1);
        } else {
            mEtWifiPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvWifiPwOpen.setImageResource(R.drawable.ic_password_eye0);
        }
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the typed text.
        mEtWifiPw.setSelection(mEtWifiPw.getText().length());
        passwordVisible = !passwordVisible;
    }

    private void connectWifi() {
        String pwd = mEtWifiPw.getText().toString();
        // An empty password only shows a toast, and the dialog stays open so the user can type
        // one.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入WiFi密码");
        } else {
            boolean res = viewModel.connectWithPassword(wifi, pwd);
            if (res) {
                EventBus.getDefault().post(new AdSlotMarker());
            } else {
                ToastUtils.show("连接失败，请重试");
            }
            // Reached after any connect attempt, whether it worked or not.
            dismiss();
        }
    }


    public static void show(FragmentManager fragmentManager, Wifi wifi) {
        WifiConnectDialog dialog = new WifiConnectDialog();
        Bundle bundle = new Bundle();
        // The network is stored as a Serializable under KEY_WIFI, and initView casts it back to
        // WifiItem.
        bundle.putSerializable(KEY_WIFI, wifi);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager);
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        if (getArguments() != null) {
            wifi = (WifiItem) getArguments().getSerializable(KEY_WIFI);
        }
        if (wifi == null) {
            dismiss();
            return;
        }
        mTvWifiName.setText(wifi.name());
        // It is scoped to the activity, so the dialog shares the same WifiViewModel instance with
        // the host screen.
        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
    }
}
