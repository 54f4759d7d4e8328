/*
 * Loads the remote app configuration and holds it in static fields read elsewhere. It first uses a
 * copy saved in SharedPreferences, then asks the server. On success a parsable reply replaces the
 * config and is saved. Both success and failure set configLoaded and call
 * WxEntryChecker.checkWxConfig before passing the result to the caller's callback. fetchConfig
 * separately loads user info into UserInfoManager.
 */
package app.reward.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.to.base.network2.ApiCallback;
import com.to.base.network2.AppConfigInfo;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserInfo;

import sdk.core.ActivityStack;
import app.wechat.check.WxEntryChecker;
import sdk.core.user.UserInfoManager;

public class SdkConfig2 {
    /**
     * Null until a stored or fetched config has been parsed. Read by AppLifecycle and by the app
     * id and secret getters.
     */
    public static AppConfigInfo config;
    /**
     * Set once the request finishes, on success or failure, whether or not any config exists.
     */
    public static boolean configLoaded = false;

    public static void loadConfig(Context context, ApiCallback<String> callback) {
        String sp_name_tosdk = "sp_name_tosdk";
        String sp_key_app_config_info = "sp_key_app_config_info";
        SharedPreferences prefs = context.getSharedPreferences(sp_name_tosdk, Context.MODE_PRIVATE);
        String configJson = prefs.getString(sp_key_app_config_info, null);
        // A stored copy is applied at once, so readers have a config before the request finishes.
        if (!TextUtils.isEmpty(configJson)) {
            config = AppConfigInfo.fromJson(configJson);
        }

        SdkApiClient.getPayAppConfigInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String info) {
                AppConfigInfo result = AppConfigInfo.fromJson(info);
                // An unparsable reply keeps the previous config and the stored text; only parsable
                // text is saved.
                if (result != null) {
                    config = result;
                    prefs.edit().putString(sp_key_app_config_info, info).apply();
                }
                configLoaded = true;
                // Only the success path shows the dialog and registers lifecycle callbacks, and
                // each successful load registers another set.
                AppLifecycle.showPrivacyDialog();

                AppLifecycle.registerCallbacks(ActivityStack.getApplication());

                WxEntryChecker.checkWxConfig();

                if (callback != null) {
                    callback.onSuccess(resultCode, info);
                }
            }

            @Override
            public void onFailure(int reasonCode, String reason) {
                configLoaded = true;
                WxEntryChecker.checkWxConfig();
                if (callback != null) {
                    callback.onFailure(reasonCode, reason);
                }
            }
        });
    }

    /**
     * Both return null until a config is present.
     */
    public static String getAppSecret() {
        return config == null ? null : config.getAppSecret();
    }

    public static String getAppId() {
        return config == null ? null : config.getAppId();
    }

    /**
     * Failures are ignored. A reply that does not parse leaves the current user info unchanged.
     */
    public static void fetchConfig() {
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int resultCode, String info) {
                UserInfo userInfo = UserInfo.fromJson(info);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
            }

            @Override
            public void onFailure(int resultCode, String info) {
            }
        });
    }

}
