/*
 * Holds the current user's profile in a lazily created singleton and keeps it in the encrypted
 * cache entry sp_key_user_info of sp_name_withdraw. The constructor decrypts and parses that entry
 * once. Each setter that changes profile data re-encrypts the whole profile JSON and writes it
 * back. Balance and points are also kept as separate fields, filled from the red-packet info when
 * it is loaded or replaced. setBalance and setPoints write their values into that info as strings,
 * so both copies stay in step.
 */
package sdk.core.user;

import android.text.TextUtils;

import com.to.base.common.CipherUtils;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.SpCache;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.UserInfo;

import sdk.core.SdkTag;

/**
 * 用户信息管理类
 */
public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    /**
     * Taken from the profile's app id on load, but setUserId can replace it on its own, and clear
     * leaves it set.
     */
    private String userId;
    private float balance;
    private int points;
    private UserInfo userInfo;

    private static class InstanceHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }

    public static UserInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Runs on the first getInstance call, so that call pays for reading, decrypting and parsing
     * the cached profile.
     */
    private UserInfoManager() {
        Logger.log(SdkTag.TAG, "UserInfoManager init start");
        String userInfoStr = CipherUtils.decrypt(SpCache.getSp("sp_name_withdraw").getString("sp_key_user_info"));
        Logger.log(SdkTag.TAG, TAG, "userInfoStr empty = " + TextUtils.isEmpty(userInfoStr));
        // With no cached profile, or one that does not parse to a non-null UserInfo, all fields
        // keep their defaults: null, 0 and 0.0.
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = UserInfo.fromJson(userInfoStr);
            if (userInfo != null) {
                userId = userInfo.getAppId();
                if (userInfo.getPayRedpacketInfoBo() != null) {
                    balance = DeviceInfo.toFloat(userInfo.getPayRedpacketInfoBo().getBalance());
                    points = DeviceInfo.toInt(userInfo.getPayRedpacketInfoBo().getPoints());
                }
            }
        }
        Logger.log(SdkTag.TAG, "UserInfoManager init end");
    }


    public boolean isLogin() {
        // Counts as logged in only when both the system user id and the WeChat union id are
        // non-empty.
        return (userInfo != null && !TextUtils.isEmpty(userInfo.getSysUserId()) && !TextUtils.isEmpty(userInfo.getWechatUnionId()));
    }

    public boolean isAuthenticated() {
        // Only an auth status of exactly 1 counts as authenticated; a missing profile or missing
        // red-packet info counts as not authenticated.
        return userInfo != null && userInfo.getPayRedpacketInfoBo() != null && userInfo.getPayRedpacketInfoBo().getAuthStatus() == 1;
    }

    public int getPoints() {
        return points;
    }

    public int getLevel() {
        if (userInfo != null && userInfo.getPayRedpacketInfoBo() != null) {
            return userInfo.getPayRedpacketInfoBo().getLevel();
        }
        return 0;
    }

    public float getBalance() {
        return balance;
    }

    public double getBalanceAmount() {
        if (userInfo != null && userInfo.getPayRedpacketInfoBo() != null) {
            return DeviceInfo.toDouble(userInfo.getPayRedpacketInfoBo().getAmount());
        }
        return 0;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void markWithdrawn() {
        if (userInfo != null && userInfo.getPayRedpacketInfoBo() != null) {
            // Level 1 is saved to the cache right away, so getLevel returns 1 from now on,
            // including after a restart.
            userInfo.getPayRedpacketInfoBo().setLevel(1);
            SpCache.getSp("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    public String getToken() {
        // Returns an empty string, not null, when no profile is loaded.
        return userInfo != null ? userInfo.getSysUserId() : "";
    }

    public String getUserId() {
        return userId;
    }

    public double getCashBalance() {
        return userInfo != null && userInfo.getPayRedpacketInfoBo() != null ? userInfo.getPayRedpacketInfoBo().getCashBalance() : 0;
    }

    public int getScore() {
        return userInfo != null && userInfo.getPayRedpacketInfoBo() != null ? userInfo.getPayRedpacketInfoBo().getScore() : 0;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 设置用户积分
     */
    public void setPoints(int number) {
        this.points = number;
        if (userInfo != null && userInfo.getPayRedpacketInfoBo() != null) {
            // Points are stored as a string in the red-packet info, so 120 becomes "120"; without
            // a profile, only the in-memory field changes and nothing is saved.
            userInfo.getPayRedpacketInfoBo().setPoints(String.valueOf(number));
            SpCache.getSp("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    public void setBalance(float balance) {
        this.balance = balance;
        if (userInfo != null && userInfo.getPayRedpacketInfoBo() != null) {
            userInfo.getPayRedpacketInfoBo().setBalance(String.valueOf(balance));
            SpCache.getSp("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    /**
     * The argument must not be null, since it is dereferenced; if it has no red-packet info,
     * balance and points keep their previous values while the profile is still saved.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo.getPayRedpacketInfoBo() != null) {
            this.balance = DeviceInfo.toFloat(this.userInfo.getPayRedpacketInfoBo().getBalance());
            points = DeviceInfo.toInt(this.userInfo.getPayRedpacketInfoBo().getPoints());
        }
        SpCache.getSp("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(this.userInfo.toJson()));
    }

    /**
     * 更新用户的红包信息并保存到本地
     */
    public void updateUserInfo(RedpacketInfo info) {
        // If info is null or no profile is loaded, nothing changes.
        if (userInfo != null && info != null) {
            userInfo.setPayRedpacketInfoBo(info);
            this.balance = DeviceInfo.toFloat(info.getBalance());
            points = DeviceInfo.toInt(info.getPoints());
            SpCache.getSp("sp_name_withdraw").putString("sp_key_user_info", CipherUtils.encrypt(userInfo.toJson()));
        }
    }

    public void clear() {
        userInfo = null;
        points = 0;
        balance = 0.0f;
        // Removes the cached entry, so the next process start loads no profile.
        SpCache.getSp("sp_name_withdraw").remove(new String[]{"sp_key_user_info"});
    }

}
