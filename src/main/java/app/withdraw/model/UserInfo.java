/*
 * Snapshot of the current user built from a server user record. With a record it copies the id,
 * name, avatar and sign and login progress. Without one it takes the id from SdkApiClient and
 * leaves the other fields at their defaults. A numeric sub-id is derived from userId on first
 * request and cached. The new-user and authentication answers are read live from shared objects,
 * not stored.
 */
package app.withdraw.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import sdk.core.user.UserInfoManager;

import com.to.base.common.Logger;

public class UserInfo {

    private String userId;
    private String userSubId;
    private String userName = "";
    private String avatarUrl = "";
    private boolean bindWx;
    private boolean signedToday;
    private int signDays;
    private int loginDays;
    private boolean newUserDone;

    /**
     * If the record has no pay-red-packet info, the sign, login and new-hand fields stay false or
     * zero. Each flag becomes true only when the server value is exactly 1.
     */
    public UserInfo(boolean wxState, com.to.base.network2.UserInfo userInfo) {
        bindWx = wxState;
        if (userInfo != null) {
            setUserId(userInfo.getAppUserId());
            userName = userInfo.getWechatNickname();
            avatarUrl = userInfo.getWechatHeadImgurl();
            if (userInfo.getPayRedpacketInfoBo() != null) {
                signedToday = userInfo.getPayRedpacketInfoBo().getTodaySigned() == 1;
                signDays = userInfo.getPayRedpacketInfoBo().getSignDays();
                newUserDone = userInfo.getPayRedpacketInfoBo().getNewHandState() == 1;
                loginDays = userInfo.getPayRedpacketInfoBo().getLoginDays();
            }
        } else {
            setUserId(com.to.base.network2.SdkApiClient.getAppUserId());
        }


    }

    /**
     * Reads the last 8 characters of userId as hex and turns them into an 8-digit string. Example:
     * tail 00012345 is 74565, padded to 8874565; 74565 % 5 is 0, so "1" goes in at index 3, giving
     * 88714565. Tail ffffffff is 4294967295, cut to 4967295, giving 49617295.
     */
    private void generateSubUserId() {
        if (TextUtils.isEmpty(userId)) return;

        // 1. 提取userId的后8位作为种子
        String seedHex = userId.substring(Math.max(0, userId.length() - 8));

        Logger.log("tester", "subUserId", seedHex);

        // 2. 将16进制的种子转换为10进制数值
        long seedValue;
        try {
            seedValue = Long.parseLong(seedHex, 16);
        } catch (NumberFormatException e) {
            // A tail that is not valid hex counts as 0, which pads to 8888880 and then becomes
            // 8881880.
            seedValue = 0;
            e.printStackTrace();
        }

        // 3. 将数值转换为字符串并确保长度为7
        String result = String.valueOf(seedValue);
        int length = result.length();

        if (length < 7) {
            // 如果长度不足7位，在左侧补'8'
            for (int i = 0; i < 7 - length; i++) {
                result = "8" + result;
            }
        } else if (length > 7) {
            // 如果长度超过7位，取最后7位
            result = result.substring(length - 7);
        }

        // 4. 确定插入位置
        int insertPos = 3;

        // 5. 获取种子值对5取余的结果，作为插入数字的索引
        String[] insertNumbers = {"1", "3", "4", "7", "8"};
        int arrayIndex = (int) (seedValue % 5);

        //6.使用 StringBuilder 在7位的result字符串指定位置插入数字
        StringBuilder sb = new StringBuilder(result);
        sb.insert(insertPos, insertNumbers[arrayIndex]);

        userSubId = sb.toString();
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * 是否领取新人现金红包
     */
    public boolean canGetNewUserRedPacket() {
        // Returns UserInfoManager's authentication state at call time; none of the fields loaded
        // here affect it.
        return UserInfoManager.getInstance().isAuthenticated();
    }

    public boolean isSignedToday() {
        return this.signedToday;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Generated on first call and cached in userSubId. While userId is empty nothing is generated,
     * and every call returns null.
     */
    public String getUserSubId() {
        if (TextUtils.isEmpty(userSubId)) {
            generateSubUserId();
        }
        return userSubId;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isBindWx() {
        return this.bindWx;
    }

    /**
     * 获取已登录天数
     *
     * @return 已登录天数
     */
    public int getLoginDays() {
        return loginDays;
    }


    /**
     * 获取玩家ID
     *
     * @return 玩家ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 是否是新用户
     *
     * @return true 是,false 不是
     */
    public boolean isNewUser() {
        // Reads a static flag on HttpRequester, so every UserInfo instance reports the same value.
        return com.to.base.network2.HttpRequester.isNewUser;
    }

    public boolean isNewHandDone() {
        return this.newUserDone;
    }

    @NonNull
    @Override
    public String toString() {
        // Calls getUserSubId, so printing an instance also generates and caches its sub-id.
        return "用户Id:" + userId +
                "\n用户数字Id:" + getUserSubId() +
                "\n是否新用户:" + isNewUser() +
                "\n是否绑定微信:" + bindWx +
                "\n是否领取新人现金红包:" + canGetNewUserRedPacket() +
                "\n用户名:" + userName +
                "\n用户头像:" + avatarUrl +
                "\n今天是否已签到:" + signedToday +
                "\n签到天数:" + signDays +
                "\n是否完成新手提现:" + newUserDone +
                "\n登录天数:" + loginDays;
    }

    public int getSignDays() {
        return signDays;
    }
}
