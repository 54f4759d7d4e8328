/*
 * Completes a WeChat sign-in and binds the resulting account to the current SDK user. The OpenSDK
 * hands the authorization reply to onResp. On success the auth code is exchanged for an access
 * token, the token fetches the profile, and the profile is parsed into WxUserInfo. That profile
 * goes to SdkApiClient.doBindingUser with this activity as its ApiCallback, so onSuccess and
 * onFailure(int, String) receive the bind result. Each failure after a code arrives hides the
 * loading dialog, tells ToWXEntryManager, finishes the activity, fires and clears the static
 * cashRewardCallback, and reports an event through doDotAction.
 */
package com.to.withdraw.activity.login;

import sdk.core.user.UserInfoManager;
import app.reward.store.SdkConfig2;
import app.withdraw.model.AdListener;
import app.withdraw.model.ToWithdrawManager;
import app.constants.ErrorCodes;
import channel.action.ActionManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.ToastUtils;
import com.to.base.common.Logger;
import com.to.base.network.ResultCallback;
import com.to.base.network.HttpRequester;
import com.to.base.network2.UserInfo;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.ReportParams;
import com.to.base.network2.ApiCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ToWXEntryActivity extends Activity implements IWXAPIEventHandler, ApiCallback<String> {

    /**
     * Values sent as param1 of the failure event, naming the step that failed.
     */
    private static final String ERR_USER_CANCEL = "err_user_cancel";
    private static final String ERR_USER_DENY = "err_user_deny";
    private static final String ERR_GET_ACCESS_TOKEN = "err_get_access_token";
    private static final String ERR_GET_USER_INFO = "err_get_user_info";
    private static final String ERR_DO_BIND_USER = "err_do_bind_user";

    /**
     * Created in onCreate with the configured app id and used there only, to route the launching
     * intent to onReq or onResp.
     */
    private IWXAPI mWxApi;
    /**
     * Shown once an auth code arrives and dismissed by hideLoadingDialog on each later outcome; it
     * cannot be cancelled, so it blocks the screen until then.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Filled from the userinfo reply, or null when that body was empty or not JSON; read by
     * doBindingUser.
     */
    private WxUserInfo mWxUserInfo;

    /**
     * Binds only when the profile has both openId and unionId. parseJson gives empty strings for
     * missing keys and null for a bad body, so either case takes the failure branch. On the bind
     * path the server's answer arrives at this activity's onSuccess or onFailure(int, String).
     */
    private void doBindingUser() {
        if (mWxUserInfo == null ||
                TextUtils.isEmpty(mWxUserInfo.getOpenId()) ||
                TextUtils.isEmpty(mWxUserInfo.getUnionId())) {

            hideLoadingDialog();
            ToWXEntryManager.getInstance().onWxLoginFailed(ErrorCodes.WX_AUTH_FAILED, "微信授权失败");
            finish();
            ToastUtils.show("微信授权失败，请重试");

            // The static callback is cleared after firing so it reports at most once.
            if (ToWithdrawManager.cashRewardCallback != null) {
                ToWithdrawManager.cashRewardCallback.onError("微信授权失败！");
                ToWithdrawManager.cashRewardCallback = null;
            }

            ReportParams param = new ReportParams.Builder()
                    .setEventId("1000000044")
                    .setParam1(ERR_GET_USER_INFO)
                    .setParam2("用户信息为空或OpenId为空或UnionId为空")
                    .build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), param, null);

            return;
        }

        // Sends the current user id, the points as a string and the profile fields; the activity
        // itself is the callback.
        SdkApiClient.doBindingUser(UserInfoManager.getInstance().getUserId(),
                String.valueOf(UserInfoManager.getInstance().getPoints()),
                mWxUserInfo.getHeadImgUrl(),
                mWxUserInfo.getNickname(),
                mWxUserInfo.getOpenId(),
                mWxUserInfo.getUnionId(),
                mWxUserInfo.getSex(),
                this
        );
    }

    /**
     * Exchanges the auth code for an access token and openid. The base URL comes from
     * SdkApiClient.localServerOr, given the public host as its argument.
     */
    private void getAccessToken(String code) {
        Logger.log("ToSdk", "ToWithdrawManager", "getAccessToken code = " + code);

        StringBuilder tokenUrl = new StringBuilder();
        tokenUrl.append(SdkApiClient.localServerOr("https://api.weixin.qq.com/") + "sns/oauth2/access_token");
        tokenUrl.append("?appid=");
        tokenUrl.append(SdkConfig2.getAppId());
        tokenUrl.append("&secret=");
        tokenUrl.append(SdkConfig2.getAppSecret());
        tokenUrl.append("&code=");
        tokenUrl.append(code);
        tokenUrl.append("&grant_type=authorization_code");

        // The full URL carries the app secret, so only the endpoint is logged
        Logger.log("ToSdk", "ToWithdrawManager", "tokenUrl = https://api.weixin.qq.com/sns/oauth2/access_token");

        HttpRequester.get(tokenUrl.toString(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String tokenResultJson) {
                Logger.log("ToSdk", "ToWithdrawManager", "getAccessToken success");

                String accessToken = null;
                String openId = null;

                // optString yields an empty string for a missing key, so a reply without
                // access_token or openid still goes on to getUserInfo with empty values rather
                // than failing here.
                try {
                    JSONObject json = new JSONObject(tokenResultJson);
                    accessToken = json.optString("access_token");
                    openId = json.optString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unqualified onFailure resolves to this anonymous callback's
                    // onFailure(String), so a parse error follows the same path as a network
                    // failure.
                    onFailure(e.toString());
                    return;
                }

                getUserInfo(accessToken, openId);
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.log("ToSdk", "ToWithdrawManager", "getAccessToken fail = " + errorMsg);

                hideLoadingDialog();
                ToWXEntryManager.getInstance().onWxLoginFailed(ErrorCodes.GET_ACCESS_TOKEN_FAILED, errorMsg);
                finish();
                ToastUtils.show("获取微信access token失败！");

                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onError("获取微信access token失败！");
                    ToWithdrawManager.cashRewardCallback = null;
                }

                ReportParams param = new ReportParams.Builder()
                        .setEventId("1000000044")
                        .setParam1(ERR_GET_ACCESS_TOKEN)
                        .setParam2(errorMsg)
                        .build();
                SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), param, null);
            }
        });
    }

    /**
     * Fetches the profile for the token and openid pair and stores it in mWxUserInfo before
     * binding. A parse failure leaves the field null, which doBindingUser treats as an auth
     * failure.
     */
    private void getUserInfo(final String accessToken, final String openId) {
        Logger.log("ToSdk", "ToWithdrawManager", "getUserInfo", "openId = " + openId);

        StringBuilder userInfoUrl = new StringBuilder();
        userInfoUrl.append(SdkApiClient.localServerOr("https://api.weixin.qq.com/") + "sns/userinfo");
        userInfoUrl.append("?access_token=");
        userInfoUrl.append(accessToken);
        userInfoUrl.append("&openid=");
        userInfoUrl.append(openId);

        // The full URL carries the access token, so only the endpoint is logged
        Logger.log("ToSdk", "ToWithdrawManager", "userInfoUrl = https://api.weixin.qq.com/sns/userinfo");

        HttpRequester.get(userInfoUrl.toString(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String userInfoResultJson) {
                Logger.log("ToSdk", "ToWithdrawManager", "getUserInfo success = " + userInfoResultJson);

                mWxUserInfo = WxUserInfo.parseJson(userInfoResultJson);

                doBindingUser();
            }

            @Override
            public void onFailure(String errorMsg) {
                Logger.log("ToSdk", "ToWithdrawManager", "getUserInfo fail = " + errorMsg);

                hideLoadingDialog();
                ToWXEntryManager.getInstance().onWxLoginFailed(ErrorCodes.GET_USER_INFO_FAILED, errorMsg);
                finish();
                ToastUtils.show("获取微信用户信息失败！");

                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onError("获取微信用户信息失败！");
                    ToWithdrawManager.cashRewardCallback = null;
                }

                ReportParams param = new ReportParams.Builder()
                        .setEventId("1000000044")
                        .setParam1(ERR_GET_USER_INFO)
                        .setParam2(errorMsg)
                        .build();
                SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), param, null);
            }
        });
    }

    /**
     * Does nothing when the dialog was never created or is already dismissed, so every exit path
     * can call it.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Used for non-success OpenSDK replies. No dialog is showing yet at this point, so only the
     * manager is told and the activity closes.
     */
    private void onWxRespError(int errCode) {
        ToWXEntryManager.getInstance().onWxLoginFailed(errCode, "");
        finish();
    }

    /**
     * Builds a fresh dialog on each call; onResp calls it once per successful reply.
     */
    private void showLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setTitle("提示");
        mLoadingDialog.setMessage("登录中，请稍后");
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWxApi = WXAPIFactory.createWXAPI(this, SdkConfig2.getAppId(), false);
        // handleIntent dispatches the launching intent to onReq or onResp on this activity.
        mWxApi.handleIntent(getIntent(), this);
        Logger.log("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onCreate", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onDestroy");
    }

    /**
     * Failure of the bind request sent by doBindingUser. The event id defaults to the generic
     * failure event, and codes 10040 and 100004 each get their own. For example, errorCode 10040
     * reports event 1000000032 with param1 err_do_bind_user and the server message as param2.
     */
    @Override
    public void onFailure(int errorCode, String errorMsg) {
        hideLoadingDialog();
        ToWXEntryManager.getInstance().onWxLoginFailed(errorCode, errorMsg);
        finish();
        ToastUtils.show(errorMsg);

        String event = "1000000044";
        if (10040 == errorCode) {
            event = "1000000032";
        } else if (100004 == errorCode) {
            event = "1000000033";
        }

        ReportParams param = new ReportParams.Builder()
                .setEventId(event)
                .setParam1(ERR_DO_BIND_USER)
                .setParam2(errorMsg)
                .build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), param, null);

        if (ToWithdrawManager.cashRewardCallback != null) {
            ToWithdrawManager.cashRewardCallback.onError(errorMsg);
            ToWithdrawManager.cashRewardCallback = null;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Logger.log("ToSdk", "ToWithdrawManager", "onReq");
    }

    /**
     * Only ERR_OK carries an auth code, which starts the token, profile and bind chain. Cancel and
     * denial are reported as events, and any other error code only fails the login.
     */
    @Override
    public void onResp(BaseResp resp) {
        Logger.log("ToSdk", "ToWithdrawManager", "onResp", "errCode = " + resp.errCode, "errStr = " + resp.errStr, this);

        String reportError = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast is done only inside this case, where the reply answers the SendAuth
                // request sent by ToWXEntryManager.registerToWx.
                String code = ((SendAuth.Resp) resp).code;
                Logger.log("ToSdk", "ToWithdrawManager", "code = " + code);
                showLoadingDialog();
                getAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                reportError = ERR_USER_CANCEL;
                onWxRespError(resp.errCode);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                reportError = ERR_USER_DENY;
                onWxRespError(resp.errCode);
                break;
            default:
                onWxRespError(resp.errCode);
                break;
        }

        // reportError stays null for ERR_OK and unknown codes, so only cancel and denial send an
        // event here.
        if (reportError != null) {
            ReportParams param = new ReportParams.Builder()
                    .setEventId("1000000044")
                    .setParam1(reportError)
                    .setParam2(resp.errStr)
                    .build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), param, null);
        }
    }

    /**
     * Bind succeeded. The returned JSON replaces the stored user info only when UserInfo.fromJson
     * parses it; otherwise the previous info is kept. The manager is notified before the activity
     * closes, and a local action_wx_login broadcast announces the login.
     */
    @Override
    public void onSuccess(int code, String userInfoJson) {

        UserInfo userInfo = UserInfo.fromJson(userInfoJson);
        if (userInfo != null) {
            UserInfoManager.getInstance().setUserInfo(userInfo);
        }

        hideLoadingDialog();
        ToWXEntryManager.getInstance().onWxLoginSuccess();
        finish();
        ActionManager.getInstance().onRegister();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wx_login"));
    }

    /**
     * Holds the userinfo reply fields. parseJson fills all of them except labels, which stays
     * null.
     */
    private static class WxUserInfo{

        private String openId;
        private String nickname;
        private int sex;
        private String language;
        private String city;
        private String province;
        private String country;
        private String headImgUrl;
        private ArrayList<String> labels;
        private String unionId;

        public String getNickname(){
            return nickname;
        }

        public String getOpenId(){
            return openId;
        }

        public String getLanguage() {
            return language;
        }

        public void setProvince(String province){
            this.province = province;
        }

        public void setSex(int sex){
            this.sex = sex;
        }

        public String getProvince(){
            return province;
        }

        public String getCountry(){
            return country;
        }

        public String getHeadImgUrl(){
            return headImgUrl;
        }

        public int getSex(){
            return sex;
        }

        public String getUnionId() {
            return unionId;
        }

        /**
         * Returns null for an empty or non-JSON body. Otherwise missing strings become empty and a
         * missing sex becomes 0, so callers must test openId and unionId for emptiness rather than
         * null.
         */
        public static WxUserInfo parseJson(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }

            try {
                JSONObject json = new JSONObject(jsonStr);
                WxUserInfo wxUserInfo = new WxUserInfo();
                wxUserInfo.setOpenId(json.optString("openid"));
                wxUserInfo.setNickname(json.optString("nickname"));
                wxUserInfo.setSex(json.optInt("sex"));
                wxUserInfo.setLanguage(json.optString("language"));
                wxUserInfo.setCity(json.optString("city"));
                wxUserInfo.setProvince(json.optString("province"));
                wxUserInfo.setCountry(json.optString("country"));
                wxUserInfo.setHeadImgUrl(json.optString("headimgurl"));
                wxUserInfo.setUnionId(json.optString("unionid"));

                return wxUserInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public ArrayList<String> getLabels() {
            return labels;
        }

        public String getCity() {
            return city;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setLabels(ArrayList<String> labels) {
            this.labels = labels;
        }
    }
}
