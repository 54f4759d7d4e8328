/*
 * Acts as a single shared entry point for a coin and cash-withdrawal SDK. init stores the coin
 * label, icon and ratio in static fields and sets initSuccess, which most entry points check
 * first. Most methods send one request through SdkApiClient, push the parsed result into
 * UserInfoManager, then hand the caller a value read back from UserInfoManager, often converted
 * from raw points into display units by dividing by COIN_RATIO / coinRatio and truncating to two
 * decimals. UI entry points store the caller's listener and a WithdrawConfig in public static
 * fields before opening an activity or dialog.
 */
package app.withdraw.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.SpCache;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.ListCallback;
import com.to.base.network2.Loader;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RangeResponse;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.tosdk.R;
import com.to.tosdk.PrivacyStore;
import com.to.withdraw.activity.ToLotteryActivity;
import com.to.withdraw.activity.login.ToWXEntryManager;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.dialog.FresherRewardDialog;
import com.to.withdraw.dialog.RewardReceiveDialog;
import com.to.withdraw.dialog.WithdrawBalanceDialog;

import sdk.core.ActivityStack;
import ads.config.AdConfigManager;
import sdk.core.user.UserInfoManager;
import app.constants.ErrorCodes;
import app.widget.WidgetManager;
import app.widget.WithdrawManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现管理类
 */
public class ToWithdrawManager {

    /**
     * Returns the level of the WithdrawConfig last stored by showWithdrawPage or
     * showCashBalanceFull, or -1 while neither has stored one.
     */
    public static int getCoinCount() {
        return withdrawInfo != null ? withdrawInfo.getLevel() : -1;
    }

    /**
     * False while no WithdrawConfig has been stored; afterwards it mirrors that config's enabled
     * flag.
     */
    public static boolean isCoinRewardEnabled() {
        return withdrawInfo != null && withdrawInfo.isEnabled();
    }

    /**
     * Falls back to the bundled default string when init received a null or empty coin text, or
     * has not run yet.
     */
    public static String getCoinText() {
        return TextUtils.isEmpty(coinName) ? ActivityStack.getApplication().getString(R.string.to_wd_default_coin_text) : coinName;
    }

    /**
     * Unlike getCoinText, this returns null when no WithdrawConfig is stored and never substitutes
     * a default.
     */
    public static String getCoinName() {
        return withdrawInfo != null ? withdrawInfo.getTitle() : null;
    }

    public static Drawable getCoinIcon() {
        // Only the value -1 selects the bundled coin drawable; any other stored id is passed to
        // ContextCompat unchanged.
        @DrawableRes int iconRes = coinIconRes == -1 ? R.drawable.to_ic_wd_coin : coinIconRes;
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(ActivityStack.getApplication(), iconRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Wraps the level in a fresh WithdrawConfig and delegates, so the initSuccess and user id
     * checks of showWithdrawPage still apply.
     */
    public void showWithdrawPageByType(Activity activity, int level, SplashListener callback) {
        WithdrawConfig config = WithdrawConfig.Builder.create()
            .setLevel(level)
            .build();
        showWithdrawPage(activity, config, callback);
    }

    /**
     * Opens the agreement URL from PrivacyStore in the in-app web view under a localized title; no
     * initSuccess check is made here.
     */
    public void showUserAgreement(Activity activity) {
        ToWebViewActivity.start(activity,
            PrivacyStore.getUserAgreementUrl(), activity.getString(R.string.to_user_agreement), true);
    }

    /**
     * Must run before the gated methods, which return without calling any callback while
     * initSuccess is false. coinRatio pairs with COIN_RATIO as a divisor: with 100, every
     * conversion here treats 100 points as one display unit, so 12345 points show as 123.45.
     */
    public void init(String coinText, @DrawableRes int coinIconRes, float coinRatio) {
        coinName = coinText;
        ToWithdrawManager.coinIconRes = coinIconRes;
        ToWithdrawManager.coinRatio = coinRatio;

        // Widgets are refreshed before initSuccess becomes true, and the withdraw info fetch comes
        // after the flag is set.
        WithdrawManager.refreshAll();
        initSuccess = true;
        Logger.info("ToSdk", "requestLocation end");

        WidgetManager.getInstance().fetchWithdrawInfo();
    }

    /**
     * Level -1 ends up in the stored WithdrawConfig, so getCoinCount then reports -1.
     */
    public void showWithdrawPageWithCallback(Activity activity, SplashListener callback) {
        showWithdrawPageByType(activity, -1, callback);
    }

    /**
     * Uses -1f for the amount and -1 for the task code, keeping only the caller's type.
     */
    public void showCashRewardWithType(Activity activity, int type, AdListener callback) {
        showCashRewardFull(activity, -1f, type, -1, callback);
    }

    /**
     * A non-null map from the caller is modified in place, so the caller sees the configType key
     * afterwards; a null map is replaced by a new one. The true flag turns on the extended config
     * in doGoldAwardV2.
     */
    public void getCoinsRewardWithConfig(Map<String, Object> params, @NonNull ScoreCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("configType", CONFIG_TYPE_DEFAULT);
        getCoinsRewardInternal(true, params, callback);
    }

    /**
     * Registers a widget with WidgetManager under the fixed id string shown, passing the Context
     * through as given.
     */
    public void preloadAdConfig(Context activity) {
        WidgetManager.getInstance().addWidget(activity, "4");
    }

    /**
     * Marks the user as bound to WeChat when the cached user info has a non-empty union id, and
     * wraps that info together with the flag. Expects UserInfoManager to already hold user info.
     */
    private UserInfo buildUserState() {
        com.to.base.network2.UserInfo src = UserInfoManager.getInstance().getUserInfo();
        return new UserInfo(!TextUtils.isEmpty(src.getWechatUnionId()), src);
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private ToWithdrawManager() {
    }

    /**
     * Before init this returns silently and the callback is never called.
     */
    public void showWithdrawPage(Activity activity, WithdrawConfig config, SplashListener callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.log("ToSdk", TAG, "showWithdrawPage");
        // Both conditions must hold: with an empty user id but a null callback, execution
        // continues and the page still opens.
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId()) && callback != null) {
            callback.onError("appId为空, 未初始化");
            return;
        }
        // Both fields are static, so a later call replaces the listener and config for every
        // reader.
        withdrawCallback = callback;
        withdrawInfo = config;
        ToWithdrawMainActivity.startSelf(activity, 0);
    }

    /**
     * Reads a numeric user value by key. A missing num field yields NaN from optDouble, and a body
     * that is not JSON only prints a stack trace and leaves the callback uncalled.
     */
    public void getBalanceByKey(String key, GenericCallback<Double> callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.log("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApiClient.getCommonUserNum(key, new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onData(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Compares the cached balance against 95; showCashRewardFull only goes on while this returns
     * true.
     */
    public boolean isBalanceLow() {
        return UserInfoManager.getInstance().getBalance() < 95f;
    }

    /**
     * Goes through showCashRewardByCode with task code -1, which also fixes the type at 10.
     */
    public void showCashReward(@NonNull Activity activity, @NonNull AdListener callback) {
        showCashRewardByCode(activity, -1, callback);
    }

    public void showPrivacyPolicy(Activity activity) {
        ToWebViewActivity.start(activity,
            PrivacyStore.getPrivacyPolicyUrl(), activity.getString(R.string.to_privacy_policy), true);
    }

    /**
     * Type 10 is also used by showCashRewardByAmount; the amount -1f is passed through to the
     * dialogs unchanged.
     */
    public void showCashRewardByCode(@NonNull Activity activity, int taskCode, @NonNull AdListener callback) {
        showCashRewardFull(activity, -1f, 10, taskCode, callback);
    }

    public void showCashRewardByAmount(@NonNull Activity activity, float rewardAmount, @NonNull AdListener callback) {
        showCashRewardFull(activity, rewardAmount, 10, -1, callback);
    }

    public void showCashRewardByAmountAndType(@NonNull Activity activity, float rewardAmount, int type, @NonNull AdListener callback) {
        showCashRewardFull(activity, rewardAmount, type, -1, callback);
    }

    /**
     * Every showCashReward variant ends here. The checks run in order: initSuccess (silent
     * return), user id (onError), balance below 95 (onError). Only after all three pass is the
     * listener stored and a dialog chosen.
     */
    public void showCashRewardFull(@NonNull Activity activity, float rewardAmount, int type, int taskCode, @NonNull AdListener callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.log("ToSdk", TAG, "showCashReward");
        String appid = UserInfoManager.getInstance().getUserId();
        if (TextUtils.isEmpty(appid)) {
            Logger.info("ToSdk", "appId为空, 未初始化");
            if (callback != null) {
                callback.onError("初始化异常，appId为空");
            }
            return;
        }

        if (!isBalanceLow()) {
            Logger.info("ToSdk", "cash reward is not available");
            if (callback != null) {
                callback.onError("cash reward is not available");
            }
            return;
        }

        // The listener goes into a public static field rather than to the dialogs, so a second
        // call before the first dialog finishes replaces it.
        cashRewardCallback = callback;

        // Only a logged-in, authenticated user gets RewardReceiveDialog with the type. Every other
        // case shows FresherRewardDialog with 1 as its second argument, and that dialog does not
        // receive the type.
        if (UserInfoManager.getInstance().isLogin()) {
            if (UserInfoManager.getInstance().isAuthenticated()) {
                RewardReceiveDialog.showDialog(activity, rewardAmount, type, taskCode);
            } else {
                FresherRewardDialog.show(activity, 1, rewardAmount, taskCode);
            }
        } else {
            // 对待未登录玩家，仍旧弹出新人奖励弹窗
            FresherRewardDialog.show(activity, 1, rewardAmount, taskCode);
        }
    }

    /**
     * Repeats the initSuccess check that showCashBalanceFull also makes; -1 becomes the config
     * level, and the task code also defaults to -1.
     */
    public void showCashBalance(@NonNull Activity activity, @NonNull SplashListener callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showCashBalanceByCode(activity, -1, callback);
    }

    public void showCashBalanceByCode(Activity activity, int type, SplashListener callback) {
        showCashBalanceFull(activity, type, -1, callback);
    }

    /**
     * Unlike showWithdrawPage, an empty user id shows a toast here and the callback is never
     * invoked.
     */
    public void showCashBalanceFull(Activity activity, int type, int taskCode, SplashListener callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.log("ToSdk", TAG, "showCashBalance");
        String appid = UserInfoManager.getInstance().getUserId();
        if (TextUtils.isEmpty(appid)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        // Listener and config are stored before the dialog is chosen, so both are set whichever
        // dialog opens.
        withdrawCallback = callback;
        WithdrawConfig config = WithdrawConfig.Builder.create()
                .setLevel(type)
                .build();
        withdrawInfo = config;
        // Logged-in users see the balance dialog. Everyone else gets FresherRewardDialog with 2
        // and the task code, and the type reaches it only through the stored config.
        if (UserInfoManager.getInstance().isLogin()) {
            WithdrawBalanceDialog.showDialog(activity);
        } else {
            FresherRewardDialog.show(activity, 2, -1f, taskCode);
        }
    }

    /**
     * Refreshes the cached user info and reports the balance through onRate. A response that does
     * not parse leaves the cache unchanged, yet onRate still fires with the older balance.
     */
    public void fetchUserInfo(RateCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    float balance = UserInfoManager.getInstance().getBalance();
                    callback.onRate(balance);
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Refreshes user info, then converts points to display units. With coinRatio 100: 12345 points
     * / (10000 / 100) = 123.45, printed with two decimals. When coinRatio equals COIN_RATIO the
     * divisor is 1 and the value is printed with no decimals.
     */
    public void fetchCoins(CoinCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    float coin = UserInfoManager.getInstance().getPoints();
                    float score = coin / (COIN_RATIO / coinRatio);
                    String format = "%.2f";
                    if (COIN_RATIO - coinRatio == 0) {
                        format = "%.0f";
                    }
                    // ROUND_DOWN truncates instead of rounding, so 123.456 becomes 123.45 before
                    // formatting.
                    score = BigDecimal.valueOf(score).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String result = String.format(format, score);
                    // The value goes through the formatted string and back to a float via
                    // DeviceInfo.toFloat.
                    callback.onCoins(DeviceInfo.toFloat(result));
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Same refresh as fetchUserInfo, but the callback gets the WeChat-bound flag and user info
     * built by buildUserState.
     */
    public void fetchUserState(UserInfoCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                com.to.base.network2.UserInfo userInfo = com.to.base.network2.UserInfo.fromJson(response);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if (callback != null) {
                    callback.onUserInfo(buildUserState());
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Each call registers a new receiver for action_wx_login and overwrites loginReceiver. An
     * earlier receiver is not removed here and stays registered until a broadcast reaches it. The
     * loader receives the user state built at the moment the broadcast arrives.
     */
    public void loginWithWeChat(UserInfoLoader loader) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent's extras are not read; the state comes entirely from UserInfoManager.
                if (loader != null) {
                    loader.onUserInfoLoaded(buildUserState());
                }
                // The receiver unregisters itself and clears the field only while the field still
                // holds it.
                LocalBroadcastManager.getInstance(ActivityStack.getApplication()).unregisterReceiver(this);
                if (loginReceiver == this) {
                    loginReceiver = null;
                }
            }
        };
        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    /**
     * Runs postToServer and getPayWithdrawConfigList as one batch and merges their tier lists
     * before working out where the user's points stand. Missing user info gives an empty
     * sysUserId.
     */
    public void fetchWithdrawConfig(InfoCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        final String sysUserId = UserInfoManager.getInstance().getUserInfo() != null
                ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        SdkApiClient.newBatch(new Loader() {
            @Override
            public void load(ApiCallback callback) {
                SdkApiClient.postToServer(UserInfoManager.getInstance().getUserId(), sysUserId, callback);
            }
        }, new Loader() {
            @Override
            public void load(ApiCallback callback) {
                SdkApiClient.getPayWithdrawConfigList(UserInfoManager.getInstance().getUserId(), sysUserId, callback);
            }
        }).start(new ListCallback<String>() {
            @Override
            public void onSuccess(List<String> results) {
                if (callback != null) {
                    List<WithdrawConfigBean> resultList = new ArrayList<>();
                    // A result that fails to parse is skipped, so the other response can still
                    // supply tiers.
                    for (String result : results) {
                        WithdrawConfigList withdrawConfig = WithdrawConfigList.parse(result);
                        if (withdrawConfig != null) {
                            resultList.addAll(withdrawConfig.items);
                        }
                    }

                    // Sorts tiers by gold, lowest first, so the walk below meets thresholds in
                    // rising order.
                    Collections.sort(resultList, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                            return DeviceInfo.toInt(o1.getGold()) - DeviceInfo.toInt(o2.getGold());
                        }
                    });
                    // An empty merged list, whether from no tiers or from two unparseable
                    // responses, is reported as parse error.
                    if (resultList.size() > 0) {
                        int currentGold = UserInfoManager.getInstance().getPoints();
                        WithdrawItem item = new WithdrawItem();
                        int indexInList = 0;
                        String nextIncome = null;
                        String preIncome = null;
                        // 找到第一个金币数尚未达到的档位，之前已达到的档位为当前可提现金额
                        for (int i = 0; i < resultList.size(); i++) {
                            WithdrawConfigBean withdrawConfigBean = resultList.get(i);
                            int goldNum = DeviceInfo.toInt(withdrawConfigBean.getGold());
                            // Example: tiers 1000 gold with income 0.3 and 5000 gold with income
                            // 1, and 3000 points. Tier 0 is reached and tier 1 is not, giving
                            // curCash 0.3, nextCash 1.0, nextNeedCoins 2000 and indexInList 1.
                            if (currentGold < goldNum) {
                                indexInList = i;
                                nextIncome = withdrawConfigBean.getIncome();
                                item.nextNeedCoins = goldNum - currentGold;
                                break;
                            } else {
                                preIncome = withdrawConfigBean.getIncome();
                            }
                        }
                        // If every tier is reached, the loop never breaks: nextCash is 0,
                        // indexInList stays 0 and nextNeedCoins is not set here. If no tier is
                        // reached, curCash is 0.
                        float preCash = preIncome != null ? DeviceInfo.toFloat(preIncome) : 0f;
                        float nextCash = nextIncome != null ? DeviceInfo.toFloat(nextIncome) : 0f;

                        item.curCash = preCash;
                        item.nextCash = nextCash;
                        item.indexInList = indexInList;
                        callback.onSuccess(item);
                    } else {
                        callback.onError("parse error");
                    }
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * After the server clears the gold coins, the local points are set to 0 to match, onStart is
     * called and the widget info is fetched again. A failure changes nothing locally.
     */
    public void fetchCoinInfo(LoadListener callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApiClient.clearCommonUserGoldCoin(new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                UserInfoManager.getInstance().setPoints(0);
                if (callback != null) {
                    callback.onStart();
                }
                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Changes only the locally cached points; no request is sent.
     */
    public void setCoinCount(int coin) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        UserInfoManager.getInstance().setPoints(coin);
    }

    /**
     * Not gated on initSuccess. The lottery activity starts only if the config parses and the
     * given activity is not finishing; a request failure shows the server message as a toast.
     */
    public void showLotteryActivity(Activity activity) {
        SdkApiClient.getDrawConfig(new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                LotteryActivityConfig config = LotteryActivityConfig.fromJson(response);
                if (config != null && !activity.isFinishing()) {
                    ToLotteryActivity.startSelf(activity, config);
                } else {
                    Logger.log("ToSdk", TAG, "activityConfig为空");
                }
            }

            @Override
            public void onFailure(int status, String response) {
                Logger.log("ToSdk", TAG, "failMsg = " + response);
                ToastUtils.show(response);
            }
        });
    }

    /**
     * A missing gold field becomes 0 through optInt; a body that is not JSON only prints a stack
     * trace and leaves the callback uncalled.
     */
    public void fetchGoldByType(int type, @NonNull CodeCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApiClient.getCheckInConfig(type, new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int gold = jsonObject.optInt("gold");
                    if (callback != null) {
                        callback.onCode(gold);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Parses the response the same way as fetchGoldByType, but the request takes no type.
     */
    public void fetchGold(@NonNull CodeCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        SdkApiClient.getCommonUserGold(new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int gold = jsonObject.optInt("gold");
                    if (callback != null) {
                        callback.onCode(gold);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Sends the amount with the key through handleCommonUserNum and reports the num field, NaN
     * when it is absent, just as getBalanceByKey does.
     */
    public void getValueByKeyAndAmount(String key, double amount, GenericCallback<Double> callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.log("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApiClient.handleCommonUserNum(key, amount, new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onData(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Sends sub under key through setCommonUserConfig and reports the config field of the
     * response; optString yields an empty string when that field is absent.
     */
    public void getConfigByKeyAndSub(String key, String sub, GenericCallback<String> callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.log("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApiClient.setCommonUserConfig(key, sub, new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onData(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Same as getConfigByKeyAndSub without a sub value: same empty-key handling and same parsing.
     */
    public void getConfigByKey(String key, GenericCallback<String> callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.log("ToSdk", TAG, "key is empty!");
            return;
        }
        SdkApiClient.getCommonUserConfig(key, new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String config = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onData(config);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Returns without any call when callback is null. A cached chance string is delivered through
     * onError, and the method stops there.
     */
    public void fetchAdChance(ErrorCallback callback) {
        if (callback == null) {
            return;
        }
        String adChance = SpCache.getSp("to_sdk_sp_name_ad_config").getString("sp_key_ad_chance");
        if (!TextUtils.isEmpty(adChance)) {
            callback.onError(adChance);
            return;
        }
        // While AdConfigManager is requesting, this callback becomes its single pending listener,
        // replacing any earlier one; success is routed to onError and failure to onResult. With no
        // request in flight, onResult(0, "no config") is sent at once.
        if (AdConfigManager.requesting) {
            AdConfigManager.pendingCallback = new AdConfigManager.ConfigListener() {
                @Override
                public void onFailure(int code, String error) {
                    callback.onResult(code, error);
                }

                @Override
                public void onSuccess(String chance) {
                    callback.onError(chance);
                }
            };
        } else {
            callback.onResult(0, "no config");
        }
    }

    /**
     * Not gated on initSuccess. Reports the min and max of the parsed range; a response that does
     * not parse calls nothing.
     */
    public void fetchIncomeByType(int taskCode, RangeCallback callback) {
        SdkApiClient.reportUserActiveValue(UserInfoManager.getInstance().getToken(), taskCode, new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                RangeResponse rangeResponse = RangeResponse.parse(response);
                if (rangeResponse != null) {
                    if (callback != null) {
                        RangeInfo rangeInfo = new RangeInfo(rangeResponse.getMinValue(), rangeResponse.getMaxValue());
                        callback.onRange(rangeInfo);
                    }
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(status, response);
                }
            }
        });
    }

    /**
     * Same as fetchIncomeByType without a task code; failures pass the status along with the
     * message.
     */
    public void fetchIncome(RangeCallback callback) {
        SdkApiClient.getUserActiveValue(UserInfoManager.getInstance().getToken(), new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                RangeResponse rangeResponse = RangeResponse.parse(response);
                if (rangeResponse != null) {
                    if (callback != null) {
                        RangeInfo rangeInfo = new RangeInfo(rangeResponse.getMinValue(), rangeResponse.getMaxValue());
                        callback.onRange(rangeInfo);
                    }
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(status, response);
                }
            }
        });
    }

    /**
     * Passes params as given, possibly null, with the extended config flag off.
     */
    public void getCoinsReward(Map<String, Object> params, @NonNull ScoreCallback callback) {
        getCoinsRewardInternal(false, params, callback);
    }

    /**
     * Forwards url and params unchanged and returns the raw response body without parsing; not
     * gated on initSuccess.
     */
    public void requestWithParams(String url, Map<String, Object> params, ResultCallback callback) {
        SdkApiClient.sendCustomRequest(url, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onFailure(status, response);
                }
            }
        });
    }

    /**
     * Shared by getCoinsReward and getCoinsRewardWithConfig. An empty user id shows a toast and
     * returns without calling the callback. On success the cache is updated from the award
     * response, points are converted as in fetchCoins, and widget info is fetched again even when
     * callback is null.
     */
    private void getCoinsRewardInternal(boolean useExtConfig, Map<String, Object> params, @NonNull ScoreCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.log("ToSdk", TAG, "getCoinsReward");
        String appid = UserInfoManager.getInstance().getUserId();
        if (TextUtils.isEmpty(appid)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        final String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        SdkApiClient.doGoldAwardV2(UserInfoManager.getInstance().getUserId(), sysUserId, useExtConfig, params, new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                RedpacketInfo info = RedpacketInfo.fromJson(response);
                if (info != null) {
                    // When the response does not parse, the callback still gets a score computed
                    // from the old cached points.
                    UserInfoManager.getInstance().updateUserInfo(info);
                }

                if (callback != null) {
                    float coin = UserInfoManager.getInstance().getPoints();
                    float score = coin / (COIN_RATIO / coinRatio);
                    String format = "%.2f";
                    if (COIN_RATIO - coinRatio == 0) {
                        format = "%.0f";
                    }
                    score = BigDecimal.valueOf(score).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String result = String.format(format, score);
                    callback.onScore(DeviceInfo.toFloat(result));
                }
                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Converts the display amount to coins before sending. With coinRatio 100: 1.5 × (10000 / 100)
     * = 150 coins; the int cast truncates, so 0.019 gives 1. Zero is accepted, and a negative
     * amount is rejected through onError.
     */
    public void doCheckIn(float rewardAmount, RewardCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.log("ToSdk", TAG, "doCheckIn");
        String appid = UserInfoManager.getInstance().getUserId();
        if (TextUtils.isEmpty(appid)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        if (rewardAmount < 0) {
            if (callback != null) {
                callback.onError("签到金币必须大于等于0");
            }
            return;
        }

        final String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        int reward = (int) (rewardAmount * (COIN_RATIO / coinRatio));
        SdkApiClient.doTypedAward(UserInfoManager.getInstance().getUserId(), sysUserId, String.valueOf(reward), new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                RedpacketInfo info = RedpacketInfo.fromJson(response);
                // A response that does not parse reports onError instead of onReward.
                if (info != null) {
                    UserInfoManager.getInstance().updateUserInfo(info);
                    if (callback != null) {
                        float coin = UserInfoManager.getInstance().getPoints();
                        float score = coin / (COIN_RATIO / coinRatio);
                        String format = "%.2f";
                        if (COIN_RATIO - coinRatio == 0) {
                            format = "%.0f";
                        }
                        score = BigDecimal.valueOf(score).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                        String result = String.format(format, score);
                        // Passes the reward reported by the server together with the new total in
                        // display units.
                        callback.onReward(info.getReward(), DeviceInfo.toFloat(result));
                    }
                } else if (callback != null) {
                    callback.onError("invalid award response");
                }
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * Uses the same conversion as doCheckIn, but only positive amounts pass; 2 with coinRatio 100
     * consumes 200 coins.
     */
    public void consumeCoins(float amount, @NonNull AmountCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (amount <= 0) {
            if (callback != null) {
                callback.onError("消耗金币必须大于0");
            }
            return;
        }
        Logger.log("ToSdk", TAG, "consumeCoins");

        final String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        int consume = (int) (amount * (COIN_RATIO / coinRatio));
        SdkApiClient.doGoldConsume(UserInfoManager.getInstance().getUserId(), sysUserId, String.valueOf(consume), new com.to.base.network2.ApiCallback<String>() {
            @Override
            public void onSuccess(int status, String response) {
                RedpacketInfo info = RedpacketInfo.fromJson(response);
                // As in the award paths, a response that fails to parse still reports a score
                // computed from unchanged cached points.
                if (info != null) {
                    UserInfoManager.getInstance().updateUserInfo(info);
                }

                if (callback != null) {
                    float coin = UserInfoManager.getInstance().getPoints();
                    float score = coin / (COIN_RATIO / coinRatio);
                    String format = "%.2f";
                    if (COIN_RATIO - coinRatio == 0) {
                        format = "%.0f";
                    }
                    score = BigDecimal.valueOf(score).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    String result = String.format(format, score);
                    callback.onAmount(DeviceInfo.toFloat(result));
                }
                WidgetManager.getInstance().fetchWithdrawInfo();
            }

            @Override
            public void onFailure(int status, String response) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        });
    }

    /**
     * The amount must be positive. It is converted to coins with an int cast (0.5 × 100 = 50 with
     * coinRatio 100) and sent through doGoldAward with the flag false.
     */
    public void getCoinsRewardByAmount(float amount, @NonNull ScoreCallback callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.log("ToSdk", TAG, "getCoinsReward");
        String appid = UserInfoManager.getInstance().getUserId();
        if (TextUtils.isEmpty(appid)) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }

        if (amount <= 0) {
            if (callback != null) {
                callback.onError("领取金币必须大于0");
            }
            return;
        }

        final String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        int coins = (int) (amount * (COIN_RATIO / coinRatio));
        SdkApiClient.doGoldAward(UserInfoManager.getInstance().getUserId(), sysUserId, false,
                String.valueOf(coins), new com.to.base.network2.ApiCallback<String>() {
                    @Override
                    public void onSuccess(int status, String response) {
                        RedpacketInfo info = RedpacketInfo.fromJson(response);
                        if (info != null) {
                            UserInfoManager.getInstance().updateUserInfo(info);
                        }

                        if (callback != null) {
                            float coin = UserInfoManager.getInstance().getPoints();
                            float score = coin / (COIN_RATIO / coinRatio);
                            String format = "%.2f";
                            if (COIN_RATIO - coinRatio == 0) {
                                format = "%.0f";
                            }
                            score = BigDecimal.valueOf(score).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                            String result = String.format(format, score);
                            callback.onScore(DeviceInfo.toFloat(result));
                        }
                        WidgetManager.getInstance().fetchWithdrawInfo();
                    }

                    @Override
                    public void onFailure(int status, String response) {
                        if (callback != null) {
                            callback.onError(response);
                        }
                    }
                });
    }

    /**
     * Holds only the receiver from the most recent loginWithWeChat call; a receiver clears it only
     * while it is still the stored one.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * Delegates to ToWXEntryManager. Before init it reports ErrorCodes.INIT_FAILED, so callback
     * must be non-null in that case.
     */
    public void loginByWeChat(Context context, TaskListener callback) {
        if (!initSuccess) {
            Logger.log("ToSdk", TAG, "mInitSuccess failed");
            callback.onError(ErrorCodes.INIT_FAILED, "初始化失败");
            return;
        }
        ToWXEntryManager.getInstance().login(context, callback);
    }

    /**
     * Written into params under configType by getCoinsRewardWithConfig.
     */
    public static final int CONFIG_TYPE_DEFAULT = 1;

    /**
     * Public so code outside this class can reach them; each show call that reaches its store step
     * overwrites them.
     */
    public static AdListener cashRewardCallback;
    public static SplashListener withdrawCallback;

    public static final int TYPE_NONE = 0;
    /**
     * COIN_RATIO / coinRatio is the number of raw points per display unit; with the default
     * coinRatio it is 1.
     */
    public static final float COIN_RATIO = 10000.0F;
    /**
     * Overwritten by init; it must be nonzero for the conversions to give finite values.
     */
    public static float coinRatio = 10000.0F;

    /**
     * Set by showWithdrawPage and showCashBalanceFull; the static getters check it for null, the
     * value it holds until one of them runs.
     */
    private static WithdrawConfig withdrawInfo;
    /**
     * getCoinIcon treats only -1 as unset.
     */
    @DrawableRes
    private static int coinIconRes;
    private static String coinName;
    /**
     * Set to true by init; no method in this class resets it.
     */
    public static boolean initSuccess;

    /**
     * Holder idiom: class initialization runs once, when getInstance first touches this class, so
     * INSTANCE is created on first use.
     */
    private static class SingletonHolder {
        private static final ToWithdrawManager INSTANCE = new ToWithdrawManager();
    }

    public static ToWithdrawManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String TAG = "ToWithdrawManager";
}
