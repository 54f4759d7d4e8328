/*
 * Starts a WeChat sign-in and delivers one outcome to the caller's TaskListener. login stores the
 * listener and calls internalLogin, which fails a flagged user, succeeds at once for a bound user
 * and sends the auth request for an unbound one. When the bind status is neither 0 nor 1, it arms
 * a 15-second timer that reruns internalLogin every 200 ms while the status is non-negative.
 * ToWXEntryActivity reports back through onWxLoginFailed and onWxLoginSuccess; both clear the
 * listener, so only the first outcome reaches it, and both stop the timer.
 */
package com.to.withdraw.activity.login;

import app.reward.store.SdkConfig2;
import app.constants.ErrorCodes;
import app.withdraw.model.TaskListener;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.ApiCallback;
import com.to.tosdk.R;

public class ToWXEntryManager {

    private static final String TAG = "ToWXEntryManager";

    /**
     * Set by internalLogin when the bind status is neither 0 nor 1; login reads it after
     * internalLogin returns to decide whether to arm the timer.
     */
    private boolean mIsNeedStartTimeoutTimer;
    private CountDownTimer mTimeoutTimer;
    /**
     * Listener for the login in progress; nulled after the first result.
     */
    private TaskListener mToWxLoginCallback;

    private void cancelTimeoutTimer() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    /**
     * Cancels the polling timer first so a later tick cannot send a second request. With an empty
     * app id the config is loaded first and registration continues in its callback.
     */
    private void doWxLogin(final Context context) {
        cancelTimeoutTimer();
        Logger.log("ToSdk", TAG, "doWxLogin", "getWXAppId", SdkConfig2.getAppId());
        if (TextUtils.isEmpty(SdkConfig2.getAppId())) {
            SdkConfig2.loadConfig(context, new ApiCallback<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    registerToWx(context);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    onWxLoginFailed(errorCode, errorMsg);
                }
            });
        } else {
            registerToWx(context);
        }
    }

    public static ToWXEntryManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * For example, isBindingUser -1 falls to the default case and only raises the flag. A value of
     * 2 or more does the same, which during a timer tick has no further effect.
     */
    private void internalLogin(Context context) {
        if (SdkApiClient.userStatus == 1) {
            onWxLoginFailed(ErrorCodes.ABNORMAL_USER, "图灵盾检测异常用户");
            return;
        }

        switch (SdkApiClient.isBindingUser) {
            case 0:
                doWxLogin(context);
                break;
            case 1:
                onWxLoginSuccess();
                break;
            default:
                mIsNeedStartTimeoutTimer = true;
                break;
        }
    }

    /**
     * Rechecks the app id, since it may still be empty after a config load. Fails with
     * WX_NOT_INSTALLED before sending when the client app is absent; otherwise it sends a SendAuth
     * request for snsapi_userinfo.
     */
    private void registerToWx(Context context) {
        Logger.log("ToSdk", TAG, "registerToWx");
        if (!TextUtils.isEmpty(SdkConfig2.getAppId())) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, SdkConfig2.getAppId(), false);
            api.registerApp(SdkConfig2.getAppId());

            if (!api.isWXAppInstalled()) {
                onWxLoginFailed(ErrorCodes.WX_NOT_INSTALLED, context.getString(R.string.to_wd_wx_not_install));
                return;
            }

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
            Logger.log("ToSdk", TAG, "sendReq");
        } else {
            onWxLoginFailed(ErrorCodes.APP_ID_EMPTY, "配置错误,appId为空");
        }
    }

    private void startTimeoutTimer(final Context context) {
        Logger.log("ToSdk", TAG, "startTimeoutTimer");
        cancelTimeoutTimer();
        // 15 * 1000 ms in total at a 200 ms interval, so up to about 75 ticks before onFinish
        // reports LOGIN_TIMEOUT. A tick that resolves the status ends the timer sooner, since
        // doWxLogin and onWxLoginSuccess cancel it.
        mTimeoutTimer = new CountDownTimer(15 * 1000, 200) {
            @Override
            public void onFinish() {
                Logger.log("ToSdk", TAG, "onFinish");
                onWxLoginFailed(ErrorCodes.LOGIN_TIMEOUT, "登录超时");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.log("ToSdk", TAG, "onTick", millisUntilFinished);
                if (SdkApiClient.isBindingUser >= 0) {
                    internalLogin(context);
                }
            }
        }.start();
    }

    /**
     * Resets the flag and any earlier timer, so a repeated call replaces the old listener and
     * wait.
     */
    public void login(Context context, TaskListener callback) {
        Logger.log("ToSdk", TAG, "login");

        mIsNeedStartTimeoutTimer = false;
        cancelTimeoutTimer();
        mToWxLoginCallback = callback;

        internalLogin(context);

        if (mIsNeedStartTimeoutTimer) {
            startTimeoutTimer(context);
        }
    }

    public void onWxLoginFailed(int errorCode, String errorMsg) {
        cancelTimeoutTimer();
        if (mToWxLoginCallback != null) {
            Logger.log("ToSdk", TAG, "onWxLoginFailed", errorCode, errorMsg);
            mToWxLoginCallback.onError(errorCode, errorMsg);
            mToWxLoginCallback = null;
        }
    }

    /**
     * Success is delivered through the listener's onStart.
     */
    public void onWxLoginSuccess() {
        if (mToWxLoginCallback != null) {
            Logger.log("ToSdk", TAG, "onWxLoginSuccess");
            mToWxLoginCallback.onStart();
            mToWxLoginCallback = null;
        }
        cancelTimeoutTimer();
    }

    private ToWXEntryManager() {
    }

    /**
     * The JVM initialises this holder, and with it the single instance, on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final ToWXEntryManager instance = new ToWXEntryManager();
    }
}
