package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawSuccessDialog;

/**
 * 提现问题反馈：问题描述与联系方式提交到服务端，成功后弹出 WithdrawSuccessDialog
 */
public class ToWithdrawFeedbackActivity extends BaseWithdrawActivity {

    private EditText mEtQuestion;
    private EditText mEtContact;

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawFeedbackActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mEtQuestion = findViewById(R.id.et_question);
        mEtContact = findViewById(R.id.et_contact);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String question = mEtQuestion.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            ToastUtils.show(R.string.to_wd_feedback_empty);
            return;
        }
        String phoneMsg = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
        SdkApiClient.doFeedbackInfo(mEtContact.getText().toString().trim(), "1", phoneMsg, question, "", new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if (!isFinishing()) {
                    WithdrawSuccessDialog.showDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
}
