/*
 * Builds parameter maps for a reward and ad backend and sends them through HttpRequester to a URL
 * that init chooses. init must run first: it picks the base URL by environment, lets a system
 * property replace it, and derives serverUrl, which almost every request method reads. Most
 * methods go through sendRequest, which holds each request in pendingRequests while
 * HttpRequester.traceId is empty. doCommonUserInfo fetches the traceId, stores the user fields it
 * returns, and then sends the held requests in order. A few methods call HttpRequester.post
 * directly and skip that queue. getAppUserId works out a device identifier once, caches it, and
 * supplies it to almost every request.
 */
package com.to.base.network2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.CipherUtils;
import com.to.base.common.DeviceInfo;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpCache;

import sdk.core.ActivityStack;
import app.reward.store.AdConfigHelper;
import app.reward.store.LocationHelper;
import app.reward.store.SdkConfig2;
import sdk.core.user.UserInfoManager;

import com.to.tosdk.AdChannelManager;
import com.to.tosdk.PrivacyStore;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApiClient {
    /**
     * Set by init and read by most request builders; some methods take their own appId parameter,
     * which hides this field inside them.
     */
    public static String appId;
    /**
     * Assigned by init from one of the decoded prefix constants, depending on the environment
     * branch taken.
     */
    public static String appSecret;
    public static String channel;
    //广告id
    public static String oaid;

    /**
     * Stays -1 until a doCommonUserInfo response sets it with optInt, which gives 0 when the key
     * is missing.
     */
    public static int isBindingUser = -1;

    /**
     * Written by both doCommonUserInfo and checkUserRiskStatus, so it holds whichever response
     * arrived last.
     */
    public static int userStatus;
    //环境
    public static int envType;
    //1-调试环境，2-预发环境，3-正式环境
    public static final int ENV_DEBUG = 1;
    /**
     * init switches on the literals 1, 2 and 3, which match these constants; any other value falls
     * into the release branch.
     */
    public static final int ENV_PREVIEW = 2;
    public static final int ENV_RELEASE = 3;

    //基本路由
    private static String baseUrl;

    /**
     * Appended to the chosen base URL in init to form serverUrl, the prefix most endpoint paths
     * are joined to.
     */
    private static final String apiPath = CipherUtils.decode("");
    /**
     * init chooses one of these prefixes for baseUrl according to envType.
     */
    private static final String URL_PREFIX_DEBUG = CipherUtils.decode("");

    private static final String URL_PREFIX_RELEASE = CipherUtils.decode("");
    private static final String URL_PREFIX_PREVIEW = CipherUtils.decode("");
    /**
     * isDefaultEnvironment compares baseUrl with this constant; if to.server.url replaces the
     * base, the comparison fails even for envType 3.
     */
    private static final String URL_PREFIX_DEFAULT = CipherUtils.decode("");
    //服务器地址url
    private static String serverUrl;
    /**
     * Used as appSecret for the preview and release branches of init.
     */
    private static final String URL_PREFIX_SECONDARY = CipherUtils.decode("");

    /**
     * Filled from the doCommonUserInfo response; getUserId returns 0 before that succeeds or when
     * the key is absent.
     */
    private static long userId;
    /**
     * Memo for getAppUserId; once it is non-empty, the lookup chain never runs again in this
     * process.
     */
    private static String cachedUserId;
    /**
     * Keeps at most one doCommonUserInfo call in flight; both the success and failure callbacks
     * clear it.
     */
    private static boolean commonUserInfoLoading;
    /**
     * FIFO of RequestTasks created while traceId was empty; doCommonUserInfo drains it with poll,
     * so tasks go out in the order they were queued.
     */
    private static LinkedList<HttpRequester.RequestTask> pendingRequests;

    static {
        pendingRequests = new LinkedList<>();
    }

    //获取默认的广告配置
    public static void getDefaultAdsConfig(ApiCallback<String> callback) {
        // Passes a null label, so getExternalAdConfig leaves out the abTest key.
        getExternalAdConfig(null, callback);
    }

    //获取支付应用配置信息
    public static void getPayAppConfigInfo(final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        params.put("channel", channel);
        // Goes straight to HttpRequester.post, so it is sent even before a traceId exists, and it
        // carries no appUserId.
        HttpRequester.post(serverUrl, "getPayAppConfigInfo", params, callback);
    }

    //系统属性 to.server.url（以 / 结尾）设置时，服务端与微信授权的请求都发往这台机器上的服务器
    public static String localServerOr(String url) {
        // Returns the argument when the property is unset. init applies this before building
        // serverUrl, so an override also moves every serverUrl-based endpoint.
        return System.getProperty("to.server.url", url);
    }

    //获取当前活动值
    public static void getUserActiveValue(String pageId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        // The first call may read SpCache and device identifiers; later calls return the memoized
        // value.
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("", pageId);
        // Through sendRequest, so it waits in pendingRequests until a traceId is known.
        sendRequest(serverUrl, "getUserActiveValue", params, callback);
    }

    public static long getUserId() {
        // Only meaningful after a successful doCommonUserInfo.
        return userId;
    }

    public static boolean isDefaultEnvironment() {
        // Used as the release-environment guard by doUpdateCheckIn and doDelBindUser.
        return URL_PREFIX_DEFAULT.equals(baseUrl);
    }

    /**
     * The appId parameter hides the field here, so the caller's value is sent rather than the one
     * from init.
     */
    public static void getPayWithdrawConfigList(String appId, String typeId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", typeId);
        // typeValue 3 marks this list; other builders send 1 or 2 for the same key.
        params.put("typeValue", 3);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "listPayWithdrawConfigList", params, callback);
    }

    public static void getPayPlanScene(final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        // Direct post, not queued on traceId.
        HttpRequester.post(serverUrl, "getPayPlanScene", params, callback);
    }

    //获取广告红包配置信息
    public static void getAdsRedpacketConfig(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getAdsRedpacketConfig", params, callback);
    }

    //获取抽奖配置
    public static void getDrawConfig(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // Draw endpoints use a draw/ subpath under serverUrl.
        sendRequest(serverUrl, "draw/getConfig", params, callback);
    }

    //获取 JSON 参数
    public static void getJsonParam(String appId, final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // The parameter appId is sent instead of the field, and the direct post skips the traceId
        // queue.
        HttpRequester.post(serverUrl, "getJsonParam", params, callback);
    }

    //查询用户红包信息
    public static void getUserRedPacketInfo(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // Sends only appId and appUserId, with no version or channel fields.
        sendRequest(serverUrl, "getUserRedPacketInfo", params, callback);
    }

    /**
     * X509TrustManager whose two check methods return without throwing, so they reject no chain,
     * and whose getAcceptedIssuers returns null.
     */
    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] certificates, String authType) {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] certificates, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    //使用系统默认的证书与域名校验初始化 HTTPS
    private static void initSsl() {
        try {
            // Passing null for key managers, trust managers and random source makes init use the
            // platform defaults.
            SSLContext mConcxt = SSLContext.getInstance("TLS");
            mConcxt.init(null, null, null);
            // Replaces the process-wide default socket factory for HttpsURLConnection, so this
            // affects every later connection opened through that class.
            HttpsURLConnection.setDefaultSSLSocketFactory(mConcxt.getSocketFactory());
        } catch (Exception e) {
            // On failure the previous default factory stays in place and init continues.
            e.printStackTrace();
        }
    }

    //获取用户风险状态
    public static void getUserRiskStatus(ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        // Device identifiers are sent alongside oaid, which may still be null if setOaid has not
        // been called.
        params.put("imei", DeviceInfo.getImei(application));
        params.put("mac", DeviceInfo.getMac(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getUserRiskStatus", params, callback);
    }

    //依次取缓存、Android ID、OAID、MAC，都为空时随机生成，并写回缓存
    public static String getAppUserId() {
        // Lookup order is persisted cache, Android ID, oaid, MAC, then a random UUID. Example: the
        // cache is empty, the Android ID is "", oaid is null and the MAC is empty, so a new UUID
        // is generated and stored.
        if (TextUtils.isEmpty(cachedUserId)) {
            SpCache cache = SpCache.getInstance("sp_name_sdk");
            cachedUserId = cache.getString("sp_key_app_user_id");

            if (TextUtils.isEmpty(cachedUserId)) {
                String state = DeviceInfo.getAndroidId(ActivityStack.getApplication());
                // Rejects only the exact empty string; a null Android ID is assigned but then
                // caught by the isEmpty check below.
                if (!"".equals(state)) {
                    cachedUserId = state;
                }
            }

            if (TextUtils.isEmpty(cachedUserId)) {
                cachedUserId = oaid;
            }

            if (TextUtils.isEmpty(cachedUserId)) {
                cachedUserId = DeviceInfo.getMac(ActivityStack.getApplication());
            }

            if (TextUtils.isEmpty(cachedUserId)) {
                cachedUserId = UUID.randomUUID().toString();
            }

            // Written back on every fresh lookup, even when the value came from the cache, so the
            // id stays stable across launches once stored.
            cache.putString("sp_key_app_user_id", cachedUserId);
        }
        return cachedUserId;
    }

    //获取系统用户信息
    public static void getSysUserInfo(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // Queued like most calls until the traceId arrives.
        sendRequest(serverUrl, "getSysUserInfo", params, callback);
    }

    //获取服务器时间戳
    public static void getServerTime(ApiCallback callback) {
        // Null params and a direct post, so this works before doCommonUserInfo has succeeded.
        HttpRequester.post(serverUrl, "getServerTime", null, callback);
    }

    public static void getPayOldClientConfig(String sex, final ApiCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        // abTest is sent only for a non-empty sex argument; null or "" leaves it out.
        if (!TextUtils.isEmpty(sex)) {
            params.put("abTest", sex);
        }
        sendRequest(serverUrl, "getPayOldClientConfig", params, callback);
    }

    //查询提现订单详情
    public static void getPayWithdrawDetails(String orderId, final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // Only orderId is sent, with no appId or user id.
        params.put("orderId", orderId);
        sendRequest(serverUrl, "getPayWithdrawDetails", params, callback);
    }

    //获取提现挂件配置
    public static void getWithdrawWidgetsConfig(String typeId, ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);

        params.put("", typeId);
        // typeValue 1 for widget config, in contrast with the 2 and 3 used by the other list
        // calls.
        params.put("typeValue", 1);
        sendRequest(serverUrl, "getWithdrawWidgetsConfig", params, callback);
    }

    //获取默认提现任务列表检索类型
    public static void postToServer(String typeId, String subType, ApiCallback<String> callback) {
        // typeId lands in the appId slot of getWithdrawConfigList and typeValue is fixed at 1.
        getWithdrawConfigList(typeId, subType, 1, callback);
    }

    //更新签到，正式环境不允许调用
    public static void doUpdateCheckIn(ApiCallback<String> callback) {
        // In the default environment the call fails at once with code -1 and nothing is sent; a
        // null callback means the caller hears nothing.
        if (isDefaultEnvironment()) {
            if (callback != null) {
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "doUpdateCheckIn", params, callback);
    }

    //删除用户绑定关系，正式环境不允许调用
    public static void doDelBindUser(ApiCallback<String> callback) {
        // Same release guard as doUpdateCheckIn.
        if (isDefaultEnvironment()) {
            if (callback != null) {
                callback.onFailure(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "doDelBindUser", params, callback);
    }

    //初始化应用参数和环境地址
    public static void init(String appId, int envType, String channel) {
        // These fields are read by every builder, so init must run before any request is made.
        SdkApiClient.appId = appId;
        SdkApiClient.channel = channel;
        SdkApiClient.envType = envType;

        switch (envType) {
            case 1:
                SdkApiClient.baseUrl = URL_PREFIX_DEBUG;
                SdkApiClient.appSecret = URL_PREFIX_RELEASE;
                break;
            case 2:
                SdkApiClient.baseUrl = URL_PREFIX_PREVIEW;
                SdkApiClient.appSecret = URL_PREFIX_SECONDARY;
                break;
            case 3:
            default:
                SdkApiClient.baseUrl = URL_PREFIX_DEFAULT;
                SdkApiClient.appSecret = URL_PREFIX_SECONDARY;
                break;
        }
        // The override is applied after the switch, so it wins over every environment prefix.
        SdkApiClient.baseUrl = localServerOr(baseUrl);
        // serverUrl is fixed here; later changes to baseUrl, such as none made elsewhere in this
        // class, would not reach it.
        SdkApiClient.serverUrl = baseUrl + apiPath;

        // HTTPS defaults are installed last, after the URLs are known.
        initSsl();
    }


    //查询用户金币
    public static void getCommonUserGold(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        // Queued through sendRequest like the other user-value reads.
        sendRequest(serverUrl, "getCommonUserGold", params, callback);
    }

    //获取用户协议配置信息和隐私信息协议
    public static void getAgreementConfig(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getAgreementConfig", params, callback);
    }

    //网络数据请求
    private static void sendRequest(String serverUrl, String path, Map<String, Object> params, ApiCallback<String> callback) {
        // Always asks for a response; only doRedPacketAward uses the false flag via
        // sendRequestQueued directly.
        sendRequestQueued(serverUrl, path, true, params, callback);
    }

    //查询用户数值
    public static void getCommonUserNum(String numType, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("numType", numType);
        sendRequest(serverUrl, "getCommonUserNum", params, callback);
    }

    //traceId 未就绪时先排队，等用户信息请求返回后再统一发送
    private static void sendRequestQueued(String serverUrl, String path, boolean isNeedResponse, Map<String, Object> params,
                                          ApiCallback<String> callback) {
        // An empty or null traceId means no user-info response has arrived yet, so the request is
        // held.
        if (TextUtils.isEmpty(HttpRequester.traceId)) {
            // The task stores the full URL and the bare path separately so HttpRequester.send can
            // replay it later.
            pendingRequests.add(new HttpRequester.RequestTask(serverUrl + path, path, params, isNeedResponse, callback));
            // A fetch starts only after privacy consent; without it, tasks wait until some later
            // doCommonUserInfo call succeeds.
            if (PrivacyStore.agreed) {
                // The loading flag collapses many queued calls into one fetch: ten quick requests
                // create one doCommonUserInfo call and ten queued tasks.
                doCommonUserInfo(null);
            }
        } else {
            // Once the traceId is known, requests skip the queue.
            HttpRequester.post(serverUrl, path, isNeedResponse, params, callback);
        }
    }

    //处理用户金币（加密上报）
    public static void handleCommonUserGold(int gold, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            // The gold amount and a timestamp travel in an encrypted JSON string, alongside the
            // plain identity fields.
            JSONObject data = new JSONObject();
            data.put("appUserId", getAppUserId());
            data.put("gold", gold);
            data.put("timestamp", System.currentTimeMillis());
            String str = CryptoUtils.encrypt(data.toString(), "", "");
            params.put("encryptStr", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "handleCommonUserGold", params, callback);
    }

    //获取退出广告的配置
    public static void getExitAdConfig(ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getExitAdConfig", params, callback);
    }

    //获取用户配置
    public static void getCommonUserConfig(String key, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("configType", key);
        sendRequest(serverUrl, "getCommonUserConfig", params, callback);
    }

    public static void doCommonUserInfo(ApiCallback<String> callback) {
        // A second call while one is in flight returns at once, and its callback is never invoked.
        if (commonUserInfoLoading) return;
        commonUserInfoLoading = true;
        Map<String, Object> params = new HashMap<>();
        final Context context = ActivityStack.getApplication();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("androidID", DeviceInfo.getAndroidId(context));
        params.put("mac", DeviceInfo.getMac(context));
        params.put("appUserId", getAppUserId());
        params.put("appPackageName", context.getPackageName());
        params.put("imei", DeviceInfo.getImei(context));
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("sdkVersionCode", 530);

        // Posts directly with isNeedResponse false; going through sendRequest would queue this
        // call behind the very traceId it is meant to fetch.
        HttpRequester.post(serverUrl, "doCommonUserInfo", false, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String backRequestInfo) {
                // Cleared before parsing so that a JSON error cannot leave the guard stuck.
                commonUserInfoLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(backRequestInfo);
                    // optString yields "" when the key is missing, which leaves the queue
                    // untouched because of the isEmpty check below.
                    HttpRequester.traceId = jsonObject.optString("traceId");
                    boolean isMatched = jsonObject.optBoolean("isMatched");
                    // This local channel hides the field; the returned value goes only to
                    // AdChannelManager and does not change SdkApiClient.channel.
                    String channel = jsonObject.optString("channel");
                    String advertiser = jsonObject.optString("adPlatform");
                    String ad = jsonObject.optString("adChannel");
                    String mediaSource = jsonObject.optString("unionSite");
                    userId = jsonObject.optLong("userId");
                    isBindingUser = jsonObject.optInt("isBindingUser");
                    userStatus = jsonObject.optInt("userStatus");

                    AdChannelManager.saveChannelInfo(isMatched, channel, ad, advertiser, mediaSource);
                    // Ad config is refreshed on every parsed response, even one without a traceId.
                    AdConfigHelper.getInstance().refreshAdConfig(isMatched);
                    if (!TextUtils.isEmpty(HttpRequester.traceId)) {
                        HttpRequester.RequestTask task;
                        // Drains in FIFO order until poll returns null.
                        while ((task = pendingRequests.poll()) != null) {
                            Map<String, Object> params = task.getParams();
                            // Rewrites traceId only for tasks that already had the key, as
                            // doCommonLoginHis and doDotAction do; containsKey is true even when
                            // the stored value was null.
                            if (params != null && params.containsKey("traceId")) {
                                params.put("traceId", HttpRequester.traceId);
                            }
                            HttpRequester.send(task);
                        }
                        // Runs after the queue is drained; doCommonLoginHis now finds a traceId
                        // and is posted directly.
                        SdkConfig2.fetchConfig();
                        doCommonLoginHis(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller's success callback fires even when the body failed to parse.
                if (callback != null) {
                    callback.onSuccess(code, backRequestInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Clearing the flag lets the next queued request trigger a retry; tasks already
                // queued stay in pendingRequests.
                commonUserInfoLoading = false;
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    //获取支付花费配置列表
    public static void getListPayCostConfig(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getListPayCostConfig", params, callback);
    }

    //获取初始化信息
    public static void getInitInfo(String appId, String typeId, final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // deviceId carries the same value as appUserId.
        params.put("deviceId", getAppUserId());
        params.put("", typeId);
        // Direct post with the parameter appId, not queued.
        HttpRequester.post(serverUrl, "getInitInfo", params, callback);
    }

    //设置用户配置（加密上报）
    public static void setCommonUserConfig(String key, String value, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);

        try {
            JSONObject data = new JSONObject();
            data.put("appUserId", getAppUserId());
            data.put("configType", key);
            data.put("config", value);
            // Same encrypted-payload pattern as handleCommonUserGold, carrying configType and
            // config.
            data.put("timestamp", System.currentTimeMillis());
            String str = CryptoUtils.encrypt(data.toString(), "", "");
            params.put("encryptStr", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "setCommonUserConfig", params, callback);
    }

    public static void setOaid(String oaid) {
        SdkApiClient.oaid = oaid;
    }

    public static void postWithPrefix(String subPath, String path, Map<String, Object> params, ApiCallback<String> callback) {
        // Joins subPath to baseUrl rather than serverUrl, so the call can reach paths outside
        // apiPath while still going through the queue.
        sendRequest(baseUrl + subPath, path, params, callback);
    }

    //获取红包配置列表
    public static void getRedPacketConfigList(String appId, String typeId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", typeId);
        params.put("typeValue", 2);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "getRedPacketConfigList", params, callback);
    }

    //获取抽奖奖品配置
    public static void getPrizeConfig(int activityId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // No appUserId here, unlike the other draw calls.
        params.put("activityId", activityId);
        params.put("appId", appId);
        sendRequest(serverUrl, "draw/getPrizeConfig", params, callback);
    }

    public static <T> RequestAggregator newBatch(Loader<T>... loaders) {
        // Wraps the loaders in a RequestAggregator; the raw return type drops the T parameter.
        return new RequestAggregator<>(loaders);
    }

    //微信绑定接口
    public static void doBindingUser(String appId, String originGoldValue, String
            url, String nickname, String openid, String unionid, int userId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("originGoldValue", originGoldValue);
        params.put("wechatHeadImgurl", url);
        params.put("wechatNickname", nickname);
        params.put("wechatOpenId", openid);
        params.put("wechatUnionId", unionid);
        // The int userId parameter hides the static userId field from doCommonUserInfo.
        params.put("", userId);
        sendRequest(serverUrl, "doBindingUser", params, callback);
    }

    public static void getWithdrawConfigList(String typeId, String label, int screenhight, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // typeId is sent as appId and screenhight as typeValue.
        params.put("appId", typeId);
        params.put("", label);
        params.put("typeValue", screenhight);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getWithdrawConfigList", params, callback);
    }

    //获取广告配置
    public static void getExternalAdConfig(String label, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // abTest is included only for a non-empty label; getDefaultAdsConfig passes null.
        if (!TextUtils.isEmpty(label)) {
            params.put("abTest", label);
        }
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getExternalAdConfig", params, callback);
    }

    //查询提现记录
    public static void getWithdrawList(String typeId, String label, int configId, final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", typeId);
        params.put("", label);
        // configId is sent under the key current.
        params.put("current", configId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "getWithdrawList", params, callback);
    }

    //提现申请
    public static void doWithdrawApply(String appId, String gvalue, String quota, String inValue, String
            wtype, String wavail, int method, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("gvalue", gvalue);
        params.put("", quota);
        params.put("inValue", inValue);
        params.put("", wtype);
        params.put("", wavail);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        // A negative method leaves grade out entirely, so 0 is sent but -1 is not.
        if (method >= 0) {
            params.put("grade", method);
        }
        sendRequest(serverUrl, "doWithdrawApply", params, callback);
    }

    //获取 COS 签名
    public static CosSignInfo getCosSign() {
        // Returns null while traceId is empty; a synchronous call that returns its result directly
        // cannot be parked in the queue.
        if (TextUtils.isEmpty(HttpRequester.traceId)) return null;
        HashMap<String, Object> params = new HashMap<>();
        return HttpRequester.postSync(serverUrl, "getCosSign", params);
    }

    //红包奖励结算
    public static void doRedPacketAward(String type, String value, int id, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // awardValue is sent only when it parses above zero, so "0" or "-1" is omitted; configId
        // likewise only when id is positive.
        if (DeviceInfo.parseFloat(value) > 0.0F) {
            params.put("awardValue", value);
        }
        if (id > 0) {
            params.put("configId", id);
        }
        params.put("", type);
        // Skips sendRequest to pass isNeedResponse false, but is still held in the queue until a
        // traceId exists.
        sendRequestQueued(serverUrl, "doRedPacketAward", false, params, callback);
    }

    //上报用户的登录历史
    public static void doCommonLoginHis(ApiCallback<String> callback) {
        String str = "";
        // Falls back to "" when no user info has been loaded.
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            str = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String provinceName = LocationHelper.getInstance().getAdminArea();
        String locality = LocationHelper.getInstance().getLocality();
        String location = LocationHelper.getInstance().getAddressLine();
        final Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("androidID", DeviceInfo.getAndroidId(context));
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // installedList is a fixed marker value, not a package list.
        params.put("installedList", "no_need");
        params.put("isRoot", DeviceInfo.isRoot() ? "1" : "0");
        params.put("", str);
        // When called from doCommonUserInfo the traceId is already set; if this request is queued
        // instead, the drain loop overwrites this key.
        params.put("traceId", HttpRequester.traceId);
        params.put("appPackageName", context.getPackageName());
        params.put("appReqType", "android");
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        params.put("appVersionName", DeviceInfo.getVersionName(context));
        params.put("channel", channel);
        params.put("city", locality);
        // Screen sizes are sent as strings built from ScreenUtils.
        params.put("highScreen", String.valueOf(ScreenUtils.displayHeight));
        params.put("imei", DeviceInfo.getImei(context));
        params.put("internetType", NetworkUtils.getNetworkType(context));
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        String mac = DeviceInfo.getMac(context);
        params.put("mac", mac);
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneModel", Build.MODEL);
        params.put("position", location);
        params.put("province", provinceName);
        params.put("sdkVersionCode", 530);
        params.put("sdkVersionName", "selftool_5.3.0_7427");
        params.put("systemLang", DeviceInfo.getSystemLanguage());
        params.put("systemVersion", DeviceInfo.getSystemVersion());
        params.put("wideScreen", String.valueOf(ScreenUtils.displayWidth));
        // wifiMac repeats the same MAC value sent under mac.
        params.put("wifiMac", mac);
        String machineID = MachineUtils.getDeviceId(context);
        // The machine id is added only when non-empty.
        if (!TextUtils.isEmpty(machineID)) {
            params.put("", machineID);
        }
        String ssid = DeviceInfo.getWifiName(context);
        // wifiName is sent only when a non-empty SSID is returned.
        if (!TextUtils.isEmpty(ssid)) {
            params.put("wifiName", ssid);
        }
        sendRequest(serverUrl, "doCommonLoginHis", params, callback);
    }

    //查询抽奖进度
    public static void getDrawProgress(int activityId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "draw/getProgress", params, callback);
    }

    //上报红包奖励
    public static void doRedPacketAwardByThere(String orderId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", orderId);
        sendRequest(serverUrl, "doRedPacketAwardByThere", params, callback);
    }


    //查询中奖信息播报列表
    public static void getDrawPrizeMsgList(int activityId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        sendRequest(serverUrl, "draw/getPrizeMsgList", params, callback);
    }

    //v2 版本的金币奖励结算
    public static void doGoldAwardV2(String appId, String canGetGold, boolean isNewUserGold, Map<String, Object> ext, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", canGetGold);
        // The boolean is encoded as 1 or 0.
        params.put("isNewUserGold", isNewUserGold ? 1 : 0);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        if (ext != null) {
            // ext is merged last, so its keys replace the standard ones, appId included.
            params.putAll(ext);
        }
        sendRequest(serverUrl, "v2/doGoldAward", params, callback);
    }

    //清除用户金币
    public static void clearCommonUserGoldCoin(ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "clearCommonUserGoldCoin", params, callback);
    }

    //消耗金币
    public static void doGoldConsume(String appId, String withdrawOrderId, String withdrawGold, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", withdrawGold);
        params.put("", withdrawOrderId);
        sendRequest(serverUrl, "doGoldConsume", params, callback);
    }

    //金币奖励结算
    public static void doGoldAward(String appId, String orderId, boolean isNewUserGold, String gold, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", gold);
        params.put("", orderId);
        // Same 1 or 0 encoding as doGoldAwardV2; no version fields here.
        params.put("isNewUserGold", isNewUserGold ? 1 : 0);
        sendRequest(serverUrl, "doGoldAward", params, callback);
    }

    //查询签到配置接口
    public static void getCheckInConfig(int activityId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "draw/getCheckInConfig", params, callback);
    }

    //发送奖励请求
    public static void doTypedAward(String typeId, String subType, String value, ApiCallback<String> callback) {
        // Forwards with an empty gvalue and typeValue 1.
        sendTypedAward(typeId, subType, value, "", 1, callback);
    }

    //上报指定类型的奖励
    public static void sendTypedAward(String typeId, String type, String award, String gvalue, int intType, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // typeId is sent as appId.
        params.put("appId", typeId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", award);
        params.put("", type);
        params.put("", gvalue);
        params.put("typeValue", intType);
        sendRequest(serverUrl, "", params, callback);
    }

    //检测用户的风险状态
    public static void checkUserRiskStatus(String token, ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("deviceToken", token);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", DeviceInfo.getImei(application));
        params.put("mac", DeviceInfo.getMac(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        // Wraps the caller's callback so userStatus is updated before it runs.
        sendRequest(serverUrl, "checkUserRiskStatus", params, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String backRequestInfo) {
                try {
                    JSONObject result = new JSONObject(backRequestInfo);
                    // optInt gives 0 when userStatus is missing; the caller is still told of
                    // success after a parse error.
                    userStatus = result.optInt("userStatus");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(code, backRequestInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    //上传用户的行为
    public static void doDotAction(String eventType, ReportParams params, ApiCallback<String> callback) {
        Context context = ActivityStack.getApplication();
        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("appId", appId);
        itemMap.put("appReqType", "android");
        itemMap.put("mac", DeviceInfo.getMac(context));
        itemMap.put("appUserId", getAppUserId());
        itemMap.put("", MachineUtils.getDeviceId(context));
        itemMap.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        itemMap.put("deviceId", DeviceInfo.getAndroidId(context));
        // May be empty at build time; because the key exists, the drain loop replaces it once a
        // traceId arrives.
        itemMap.put("traceId", HttpRequester.traceId);
        itemMap.put("appPackageName", context.getPackageName());
        itemMap.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        itemMap.put("appVersionName", DeviceInfo.getVersionName(context));
        itemMap.put("channel", channel);
        itemMap.put("oaid", oaid);
        itemMap.put("imei", DeviceInfo.getImei(context));
        itemMap.put("sdkVersionCode", 530);
        itemMap.put("sdkVersionName", "selftool_5.3.0_7427");
        itemMap.put("", eventType);
        itemMap.put("internetType", NetworkUtils.getNetworkType(context));
        if (params != null) {
            // ReportParams values are merged last and can replace the base fields.
            itemMap.putAll(params.toMap());
        }
        sendRequest(serverUrl, "doDotAction", itemMap, callback);
    }

    //获取 CPA 配置
    public static void getCpaConfig(String page, String key, String value, final ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // The page argument is sent under amount.
        params.put("amount", page);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", value);
        params.put("", key);
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "getCpaConfig", params, callback);
    }

    //提交用户的反馈信息
    public static void doFeedbackInfo(String wechat, String feedBackType, String phoneMsg, String question, String imgUrl, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", wechat);
        params.put("feedBackType", feedBackType);
        params.put("phoneMsg", phoneMsg);
        params.put("questionStr", question);
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionName", "selftool_5.3.0_7427");
        params.put("imgUrl", imgUrl);
        // The version name string is sent here instead of sdkVersionCode.
        sendRequest(serverUrl, "doFeedbackInfo", params, callback);
    }

    //成本奖励结算
    public static void doCostAward(String amount, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", amount);
        sendRequest(serverUrl, "doCostAward", params, callback);
    }

    //查询抽奖次数接口
    public static void getDrawChangeCount(int activityId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "draw/getChangeCount", params, callback);
    }

    //绑定用户账号信息
    public static void doUserAccountInfoBind(String appUsetId, String mobile, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // The caller's own user id goes under cpAppUserId, next to the SDK-derived appUserId.
        params.put("cpAppUserId", appUsetId);
        params.put("phoneNum", mobile);
        sendRequest(serverUrl, "doUserAccountInfoBind", params, callback);
    }

    //处理用户数值（加密上报）
    public static void handleCommonUserNum(String numType, double num, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject data = new JSONObject();
            data.put("appUserId", getAppUserId());
            data.put("numType", numType);
            data.put("num", num);
            // Same encrypted pattern; num is a double inside the JSON payload.
            data.put("timestamp", System.currentTimeMillis());
            String str = CryptoUtils.encrypt(data.toString(), "", "");
            params.put("encryptStr", str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "handleCommonUserNum", params, callback);
    }

    //上报用户活动值
    public static void reportUserActiveValue(String pageId, int accumulatedValue, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 530);
        params.put("", pageId);
        // accumulatedValue is sent as value next to the page id.
        params.put("value", accumulatedValue);
        sendRequest(serverUrl, "reportUserActiveValue", params, callback);
    }

    //上报广告侧用户的信息
    public static void reportAdvertiserInfo(AdParams adParams, ApiCallback<String> callback) {
        // Starts from the AdParams map, so the appId and appUserId put afterwards replace any
        // values it held.
        Map<String, Object> params = adParams.toMap();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        sendRequest(serverUrl, "reportAdvertiserInfo", params, callback);
    }

    //提现申请
    public static void doWithdrawApplyByThere(String orderId, String income, String quota, String wtype, int type, int configId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", orderId);
        params.put("income", income);
        params.put("", quota);
        params.put("", wtype);
        // type goes under grade and configId under withdrawType.
        params.put("grade", type);
        params.put("withdrawType", configId);
        sendRequest(serverUrl, "doWithdrawApplyByThere", params, callback);
    }

    //抽奖
    public static void doDraw(int activityId, boolean withAd, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // adDraw is sent as a boolean.
        params.put("adDraw", withAd);
        sendRequest(serverUrl, "draw/doDraw", params, callback);
    }

    //增加抽奖次数
    public static void addDrawChange(int activityId, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // changeType is fixed at 1.
        params.put("changeType", 1);
        sendRequest(serverUrl, "draw/addChange", params, callback);
    }

    //抽奖活动签到
    public static void doDrawCheckIn(int activityId, int type, ApiCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", type);
        sendRequest(serverUrl, "draw/doCheckIn", params, callback);
    }

    //上报回调事件
    public static void callbackEvent(String eventName, ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", DeviceInfo.getImei(application));
        params.put("mac", DeviceInfo.getMac(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 530);
        params.put("eventName", eventName);
        sendRequest(serverUrl, "callbackEvent", params, callback);
    }

    /**
     * Posts to baseUrl plus path, not serverUrl; caller params are merged after the base fields
     * and can replace them, and null or empty params send only the base fields.
     */
    public static void sendCustomRequest(String path, Map<String, Object> params, ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("appId", appId);
        baseParams.put("appUserId", getAppUserId());
        baseParams.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        baseParams.put("channel", channel);
        baseParams.put("sdkVersionCode", 530);
        if (params != null && !params.isEmpty()) {
            baseParams.putAll(params);
        }
        sendRequest(baseUrl, path, baseParams, callback);
    }

    //是否异常用户检测接口
    public static void checkAdAbnormalUser(ApiCallback<String> callback) {
        final Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", DeviceInfo.getImei(application));
        params.put("mac", DeviceInfo.getMac(application));
        params.put("oaid", oaid);
        // Sends the same identifier set as getUserRiskStatus to a separate endpoint.
        params.put("sdkVersionCode", 530);
        sendRequest(serverUrl, "checkAdAbnormalUser", params, callback);
    }
}
