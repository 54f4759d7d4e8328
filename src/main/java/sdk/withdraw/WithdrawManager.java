/*
 * Entry point for wallet and reward features, held as a lazily created singleton. The page openers
 * first store the caller's page source and listener in public static fields, where other code can
 * read them. Only then do they start the wallet activity or the card dialog, and each new call
 * replaces the earlier listener. Balance and reward queries go through SdkApiClient, store the
 * parsed result in UserInfoManager, and then read the amount back from UserInfoManager. Null
 * callbacks are tolerated in every method.
 */
package sdk.withdraw;

import android.app.Activity;

import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserInfo;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;

import sdk.core.user.UserInfoManager;
import app.withdraw.model.ToWithdrawManager;
import app.withdraw.model.UserInfoCallback;
import withdraw.ui.dialog.WithdrawCardDialog;

public class WithdrawManager {
    private static final String TAG = "ToWithdraw2Manager";

    /**
     * Static, so it is shared by all callers and overwritten by each showWithdrawPage call.
     */
    public static int pageSource;

    public static WithdrawCallback withdrawListener;
    public static RewardListener cardRewardListener;

    public static WithdrawManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so every caller
     * gets the same instance.
     */
    private static class InstanceHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    private WithdrawManager() {
    }

    /**
     * 打开钱包页面
     */
    public void showWithdrawPage(Activity activity, int pageSourceIn, WithdrawCallback listener) {
        Logger.log("ToSdk", TAG, "showWithdrawPage");
        // Assigned before the activity starts, so the new page sees this call's values.
        pageSource = pageSourceIn;
        withdrawListener = listener;
        ToWithdraw2MainActivity.startSelf(activity);
    }

    /**
     * 获取钱包余额
     */
    public void getRedPacketBalance(BalanceCallback callback) {
        Logger.log("ToSdk", TAG, "getRedPacketBalance");
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                // If parsing returns null, the cached user is left unchanged, and the balance
                // reported below is the previously cached value.
                UserInfo user = UserInfo.fromJson(result);
                if (user != null) {
                    UserInfoManager.getInstance().setUserInfo(user);
                }
                if (callback != null) {
                    callback.onBalance((float) UserInfoManager.getInstance().getBalanceAmount());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * 红包广告奖励是否可用
     */
    public boolean isCardRewardAvailable() {
        // Available only while the cash balance is below 95. At 95 or more, showCardReward refuses
        // the reward.
        return UserInfoManager.getInstance().getCashBalance() < 95;
    }

    /**
     * 红包广告奖励
     */
    public void showCardReward(Activity activity, RewardListener listener) {
        Logger.log("ToSdk", TAG, "showCardReward");
        // A refusal is reported synchronously through onFailure, and the stored cardRewardListener
        // is left as it was.
        if (!isCardRewardAvailable()) {
            Logger.log("ToSdk", "card reward is not available");
            if (listener != null) {
                listener.onFailure("card reward is not available");
            }
            return;
        }
        // Kept in a static field so the dialog flow can reach it. Only one card reward listener is
        // held at a time.
        cardRewardListener = listener;
        WithdrawCardDialog.show2(activity);
    }

    /**
     * 获取红包余额
     */
    public void getCardBalance(BalanceCallback callback) {
        Logger.log("ToSdk", TAG, "getCardBalance");
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String result) {
                UserInfo user = UserInfo.fromJson(result);
                if (user != null) {
                    UserInfoManager.getInstance().setUserInfo(user);
                }
                if (callback != null) {
                    // Same flow as getRedPacketBalance, but it reports the cash balance instead of
                    // the balance amount.
                    callback.onBalance((float) UserInfoManager.getInstance().getCashBalance());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * 获取用户红包
     */
    public void getRedPacketReward(RewardResultCallback callback) {
        Logger.log("ToSdk", TAG, "getRedPacketReward");
        // Sends the token currently cached in UserInfoManager.
        SdkApiClient.doRedPacketAwardByThere(UserInfoManager.getInstance().getToken(), new ApiCallback<String>() {

            @Override
            public void onSuccess(int code, String result) {
                RedpacketInfo info = RedpacketInfo.fromJson(result);
                // If the response cannot be parsed, onFailure is called instead of onReward.
                if (info != null) {
                    UserInfoManager.getInstance().updateUserInfo(info);
                    if (callback != null) {
                        // The amount comes from parsing the server's amount text. The balance
                        // comes from the cache that updateUserInfo has just refreshed.
                        callback.onReward(DeviceInfo.parseAmount(info.getAmountText()), (float) UserInfoManager.getInstance().getBalanceAmount());
                    }
                } else if (callback != null) {
                    callback.onFailure("invalid red packet response");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    /**
     * 获取收益金额相关信息
     */
    public void getToUserInfo(UserInfoCallback callback) {
        Logger.log("ToSdk", TAG, "getToUserInfo");
        // Delegates entirely to ToWithdrawManager; this class keeps no state for this call.
        ToWithdrawManager.getInstance().fetchUserState(callback);
    }

}
