/*
 * Dialog for choosing the server environment: it checks the radio button that matches
 * SdkApiClient.envType, and on a new selection stores the chosen env constant under
 * "sp_key_debug_server_type" in the debug SpCache. It then dismisses itself and, two seconds
 * later, finishes the host activity and exits the process. SdkApiClient.envType itself is not
 * changed here.
 */
package com.to.withdraw.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.SpCache;
import com.to.base.common.ToastUtils;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import sdk.core.dialog.BaseDialog;

public class ServerTypeDialog extends BaseDialog {

    public static void showDialog(Activity activity) {
        ServerTypeDialog dialog = new ServerTypeDialog(activity);
        dialog.show();
    }

    public ServerTypeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_debug_server;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1, 默认选中
        RadioButton rbTest = findViewById(R.id.rb_server_test);
        RadioButton rbGray = findViewById(R.id.rb_server_gray);
        RadioButton rbRelease = findViewById(R.id.rb_server_release);
        // An envType matching none of the cases leaves every button unchecked. The preselection
        // runs before the listener is attached, so it never triggers switchServer.
        switch (SdkApiClient.envType) {
            case SdkApiClient.ENV_RELEASE:
                rbRelease.setChecked(true);
                break;
            case SdkApiClient.ENV_DEBUG:
                rbTest.setChecked(true);
                break;
            case SdkApiClient.ENV_PREVIEW:
                rbGray.setChecked(true);
                break;
        }

        // 2, 切换点击事件
        RadioGroup rgServer = findViewById(R.id.rg_server);
        rgServer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to one env constant; any other id saves nothing and only
                // reaches the tracker call.
                if (checkedId == R.id.rb_server_test) {
                    switchServer(SdkApiClient.ENV_DEBUG);
                } else if (checkedId == R.id.rb_server_gray) {
                    switchServer(SdkApiClient.ENV_PREVIEW);
                } else if (checkedId == R.id.rb_server_release) {
                    switchServer(SdkApiClient.ENV_RELEASE);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private void switchServer(int server) {
        SpCache.getInstance("sp_name_debug").save("sp_key_debug_server_type", server);
        ToastUtils.show("服务器已切换，请重新打开App，2秒后自动退出");

        // Posted before dismiss; after 2000 ms it finishes the host activity and then ends the
        // process, so the saved server type is read on the next start.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                System.exit(0);
            }
        }, 2000);

        dismiss();
    }
}
