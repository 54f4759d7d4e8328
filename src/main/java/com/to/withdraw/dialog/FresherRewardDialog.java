/*
 * Shows a full-screen new-user reward dialog that either starts a WeChat login or claims a
 * red-packet reward, depending on login state. A button tap goes through loginOrReward. After
 * login, the local "action_wx_login" broadcast drives the receiver, which uses type and
 * authentication state to dismiss, open the balance dialog or call requestReward. The reward
 * request reports back through this class's own ApiCallback methods, which update the stored
 * balance and show the result dialog. The close, root-tap and back-key paths and the reward result
 * each notify the shared static ToWithdrawManager.cashRewardCallback and then null it, so at most
 * one of them reaches a given callback.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.ViewAnimUtils;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;

import sdk.core.dialog.BaseDialog;
import sdk.core.user.UserInfoManager;
import app.reward.store.SdkConfig2;
import app.withdraw.model.AdListener;
import app.withdraw.model.ToWithdrawManager;
import app.widget.WithdrawManager;

/**
 * 新人奖励弹框，未登录时先微信登录，登录后领取奖励
 */
public class FresherRewardDialog extends BaseDialog implements View.OnClickListener, ApiCallback<String> {

    /**
     * Chooses the receiver's behaviour after login; only TYPE_LOGIN is checked, so any other
     * value, including the default 0, takes the TYPE_REWARD branch.
     */
    private int type;
    public static final int TYPE_REWARD = 1;
    public static final int TYPE_LOGIN = 2;
    /**
     * Registered in onCreate and unregistered in onDetachedFromWindow; both calls reach the
     * LocalBroadcastManager through getActivity().
     */
    private BroadcastReceiver loginReceiver;
    private ViewGroup loginButton;
    /**
     * Null until initWxApi creates it, either at once or after the async config load; startWxLogin
     * treats null as a network error.
     */
    private IWXAPI wxApi;

    /**
     * Defaults to 0, so without setRewardAmount the request sends "0.0" rather than the fallback
     * for negative values.
     */
    private float rewardAmount;
    /**
     * Passed unchanged to doRedPacketAward; stays -1 when setTaskId is never called.
     */
    private int taskId = -1;

    public FresherRewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_fresher_reward;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_wx_login) {
            loginOrReward();
            // The dot report is sent whether loginOrReward started a login or a reward request.
            ReportParams params = new ReportParams.Builder()
                    .setEventId("1000000021")
                    .build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (i == R.id.iv_close) {
            dismiss();
            // Read into a local before the null check and cleared after onLoad, so the back key or
            // a later result cannot notify the same callback again.
            AdListener callback = ToWithdrawManager.cashRewardCallback;
            if (callback != null) {
                callback.onLoad();
                ToWithdrawManager.cashRewardCallback = null;
            }
            ReportParams params = new ReportParams.Builder()
                    .setEventId("1000000022")
                    .build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (i == R.id.rl_root) {
            dismiss();
            AdListener callback = ToWithdrawManager.cashRewardCallback;
            if (callback != null) {
                callback.onLoad();
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
        // iv_bg matches no branch, so tapping it only records the click and leaves the dialog
        // open.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestReward() {
        // getUserInfo() is dereferenced directly; the button path reaches here only after
        // loginOrReward's isLogin check. Because this object is passed as the callback, the result
        // lands in onSuccess or onFailure below.
        String userId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        // 未设置（负数）金额时固定传 5.0
        String otimes = "5.0";
        // Example: an amount of 2.5 sends "2.5", while -1 keeps "5.0".
        if (rewardAmount >= 0) {
            otimes = String.valueOf(rewardAmount);
        }
        SdkApiClient.doRedPacketAward(userId, otimes, taskId, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one back press notifies the callback once and not
                // again on ACTION_UP.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    AdListener callback = ToWithdrawManager.cashRewardCallback;
                    if (callback != null) {
                        callback.onLoad();
                        ToWithdrawManager.cashRewardCallback = null;
                    }
                }
                // Returning false leaves the dialog's normal back handling in place after the
                // callback is notified.
                return false;
            }
        });
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        loginButton = findViewById(R.id.btn_wx_login);
        loginButton.setOnClickListener(this);
        // 播放动画
        ViewAnimUtils.startAnimation(loginButton);
        findViewById(R.id.iv_close).setOnClickListener(this);

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Example: TYPE_LOGIN and already authenticated dismisses and opens
                // WithdrawBalanceDialog; TYPE_REWARD and authenticated shows a toast and dismisses
                // without a request; either type when not authenticated calls requestReward.
                if (TYPE_LOGIN == type) {
                    if (UserInfoManager.getInstance().isAuthenticated()) {
                        dismiss();
                        WithdrawBalanceDialog.showDialog(getActivity());
                    } else {
                        requestReward();
                    }
                } else {
                    if (UserInfoManager.getInstance().isAuthenticated()) {
                        ToastUtils.showToast(R.string.to_wd_got_new_user_reward);
                        dismiss();
                    } else {
                        requestReward();
                    }
                }
            }
        };
        // Paired with the unregister in onDetachedFromWindow, so the receiver does not keep this
        // dialog alive after it leaves the window.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        initWxApi();
        ReportParams params = new ReportParams.Builder()
                .setEventId("1000000018")
                .build();
        // Reported when the dialog is created, before any click.
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (loginButton != null) {
            loginButton.clearAnimation();
        }
    }

    private void initWxApi() {
        // Only the app id is logged in full; the secret appears as "***" when set, or as an empty
        // string when missing.
        Logger.log("ToSdk", "ToWithdrawManager",
                "WX_APP_ID = " + SdkConfig2.getAppId(),
                "WX_APP_KEY = " + (TextUtils.isEmpty(SdkConfig2.getAppSecret()) ? "" : "***"));
        // Both id and secret must be non-empty. Otherwise the config loads asynchronously, and the
        // API is created in onSuccess only if both are then present, so a failed or still-pending
        // load leaves wxApi null.
        if (TextUtils.isEmpty(SdkConfig2.getAppId()) || TextUtils.isEmpty(SdkConfig2.getAppSecret())) {
            SdkConfig2.loadConfig(getContext(), new ApiCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String source) {
                    if (!TextUtils.isEmpty(SdkConfig2.getAppId()) && !TextUtils.isEmpty(SdkConfig2.getAppSecret())) {
                        wxApi = WXAPIFactory.createWXAPI(getContext(), SdkConfig2.getAppId(), false);
                        // 将该app注册到微信
                        wxApi.registerApp(SdkConfig2.getAppId());
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        } else {
            // 通过WXAPIFactory工厂，获取IWXApI的实例
            wxApi = WXAPIFactory.createWXAPI(getContext(), SdkConfig2.getAppId(), false);
            // 将该app注册到微信
            wxApi.registerApp(SdkConfig2.getAppId());
        }
    }

    private void startWxLogin() {
        // A login tap made before the async config load completes also ends here.
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope; state is a fixed string sent along with the request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // Nothing here waits for a reply; within this class, the flow continues in the
            // receiver registered in onCreate when an "action_wx_login" broadcast arrives.
            wxApi.sendReq(req);
        }
    }

    private void loginOrReward() {
        // This uses isLogin, while the receiver branches on isAuthenticated.
        if (UserInfoManager.getInstance().isLogin()) {
            requestReward();
        } else {
            startWxLogin();
        }
    }

    @Override
    public void onSuccess(int statusCode, String source) {
        // If parsing yields null, nothing is updated and the callback stays set, but the dialog is
        // still dismissed.
        RedpacketInfo info = RedpacketInfo.fromJson(source);
        if (info != null) {
            // Amount and balance both pass through formatDoubleValue. The callback then gets the
            // balance read back after setBalance, so it sees the updated value.
            float amount = DeviceInfo.formatDoubleValue(info.getAmount());
            UserInfoManager.getInstance().setBalance(DeviceInfo.formatDoubleValue(info.getBalance()));
            UserInfoManager.getInstance().markWithdrawn();
            if (WithdrawManager.config != null) {
                WithdrawManager.config.setConfig(info.getConfig());
            }
            // The result dialog is opened on getActivity() before this dialog dismisses.
            WithdrawResultDialog.showResultDialog(getActivity(), amount, true);
            AdListener callback = ToWithdrawManager.cashRewardCallback;
            if (callback != null) {
                callback.onAnimate(UserInfoManager.getInstance().getBalance(), amount);
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
        dismiss();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // errorMsg is passed to onError unchanged; the callback is then cleared and the dialog
        // dismissed, as on success.
        AdListener callback = ToWithdrawManager.cashRewardCallback;
        if (callback != null) {
            callback.onError(errorMsg);
            ToWithdrawManager.cashRewardCallback = null;
        }
        dismiss();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type, amount and task id are set before show() so they are in place before any click or
     * login broadcast uses them. An unset (negative) amount is sent as "5.0".
     */
    public static void show(Activity activity, int type, float amount, int taskId) {
        FresherRewardDialog dialog = new FresherRewardDialog(activity);
        dialog.setType(type);
        dialog.setRewardAmount(amount);
        dialog.setTaskId(taskId);
        dialog.show();
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}
