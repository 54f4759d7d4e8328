/*
 * The back button closes the page. The login button hands this activity and a TaskListener to
 * ToWXEntryManager. The page finishes when the listener's onStart fires, and it stays open if an
 * error comes first, showing the error text when there is any.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.to.base.common.ToastUtils;
import com.to.tosdk.R;
import com.to.withdraw.activity.login.ToWXEntryManager;

import app.withdraw.model.TaskListener;

/**
 * 提现登录页：微信一键登录，登录成功（action_wx_login 已广播）后关闭
 */
public class ToWithdrawLoginActivity extends BaseWithdrawActivity implements View.OnClickListener {

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawLoginActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, told apart by view id.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_wx_login) {
            ToWXEntryManager.getInstance().login(this, new TaskListener() {
                @Override
                public void onStart() {
                    // The page closes when login starts, not when a result arrives.
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    // 用户取消授权时没有提示文字
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }
}
