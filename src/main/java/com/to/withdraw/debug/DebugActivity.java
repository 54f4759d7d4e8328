/*
 * Debug screen opened from the withdraw header's hidden gesture, offering four tools: switch the
 * server environment, toggle logging, override the channel and send a test Umeng event. The log
 * and channel tools save their choice in the "sp_name_debug" SpCache and then end the process
 * after two seconds through exitAppDelayed; the server choice is saved the same way by
 * ServerTypeDialog. Only the log toggle also changes live state, through Logger.setEnabled; the
 * channel override is only stored.
 */
package com.to.withdraw.debug;

import umeng.UmengSdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.SpCache;
import com.to.base.common.ToastUtils;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawActivity;

public class DebugActivity extends BaseWithdrawActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_debug);
        initViews();
    }

    private void initViews() {
        initServerType();

        initLogToggle();

        initChannelReset();

        initUmengEventButton();
    }

    private void initServerType() {
        TextView serverTv = findViewById(R.id.server_type_tv);
        String prefix = "当前服务器为【";
        String suffix = "】";
        String serverType;
        // Any envType other than the three constants is shown as unknown.
        switch (SdkApiClient.envType) {
            case SdkApiClient.ENV_DEBUG:
                // 测试服务器
                serverType = "测试服";
                break;
            case SdkApiClient.ENV_PREVIEW:
                // 灰度服
                serverType = "灰度服";
                break;
            case SdkApiClient.ENV_RELEASE:
                // 正式服
                serverType = "正式服";
                break;
            default:
                serverType = "未知";
                break;
        }
        serverTv.setText(prefix + serverType + suffix);

        findViewById(R.id.server_type_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ServerTypeDialog.showDialog(DebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 日志开关
     */
    private void initLogToggle() {
        TextView logTv = findViewById(R.id.log_tv);
        String logSwitch = "日志开关：" + (Logger.isEnabled() ? "开" : "关");
        logTv.setText(logSwitch);
        findViewById(R.id.log_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The new state is the inverse of the current one and is stored as 1 for on and 2
                // for off, then applied to Logger right away before the process ends.
                boolean openLog = !Logger.isEnabled();
                SpCache.getInstance("sp_name_debug").put("sp_key_debug_log_type", !openLog ? 2 : 1);
                Logger.setEnabled(openLog);
                String logSwitch = "日志开关：" + (openLog ? "开" : "关");
                logTv.setText(logSwitch);
                ToastUtils.show(logSwitch + ",2秒后自动退出");
                exitAppDelayed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 渠道输入
     */
    private void initChannelReset() {
        EditText channelEt = findViewById(R.id.channel_et);
        // The current channel only fills the hint, so the field starts empty and a new value must
        // be typed.
        if (!TextUtils.isEmpty(SdkApiClient.channel)) {
            channelEt.setHint(SdkApiClient.channel);
        }
        findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String channel = channelEt.getText().toString();
                // Empty input and a value equal to the current channel are both rejected; each
                // early return still calls the click tracker, which the normal path calls at its
                // end.
                if (TextUtils.isEmpty(channel)) {
                    ToastUtils.show("重置渠道不能为空！输入重置渠道");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (channel.equals(SdkApiClient.channel)) {
                    ToastUtils.show("重置渠道与当前渠道一样！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SpCache.getInstance("sp_name_debug").put("sp_key_debug_channel", channel);
                ToastUtils.show("渠道已重置,2秒后自动退出");
                exitAppDelayed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 上报测试事件
     */
    private void initUmengEventButton() {
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UmengSdk.reportDemoEvent(DebugActivity.this);
                ToastUtils.show("在本地日志和友盟后台查看上报结果");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The exit is posted on the decor view with a 2000 ms delay so the toast can appear first;
     * System.exit(0) ends the whole process, not just this activity.
     */
    private void exitAppDelayed() {
        //退出应用
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 2000);
    }

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }
}
