/*
 * Holds one withdrawal option, with its amount, limits, conditions and ad requirement, read from a
 * JSON object by fromJson. The fields are filled once in fromJson, some through setters and some
 * by direct assignment, and are read back through getters; isUserApplyTypeLimit interprets
 * userApplyType against the APPLY_TYPE constants. It implements Serializable, so every field here
 * must stay serializable; all are strings or ints.
 */
package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

public class WithdrawConfigBean implements Serializable {

    private String id;//提现配置id
    private String appId;
    private int typeValue;//提现分类
    private int conditionType;//合格条件
    private int userLevel;//用户当前等级
    /**
     * Compared against the APPLY_TYPE constants by isUserApplyTypeLimit.
     */
    private int userApplyType;//用户提现类型
    private String typeName;//提现名字
    private int withdrawDay;
    /**
     * applyCount and leftCount are read from their own keys and are separate from userApplyCount
     * and userApplyRestCount below; nothing here relates them.
     */
    private int applyCount;//提现限制数量
    private int leftCount;//剩余可用提取次数
    /**
     * gold and income are kept as strings exactly as the server sends them, so no numeric parsing
     * or rounding happens here; optString also turns a JSON number into its text form.
     */
    private String gold;//金币
    private String income;//提现金额
    private int isNewUser;//0老用户 1新用户
    private String goneMessage;//已到达上限后显示的文案
    private int adIsWatchFirst;//是否先看广告才能提现
    private String adId;//观看广告ID
    private String adIcon;//广告图标
    private int userApplyDay;
    /**
     * An int like WithdrawOrder.orderStatus, defaulting to 0 when the key is missing.
     */
    private int orderStatus;
    private String orderStatusName;
    private int loginDay;
    private int ctFinishValue;
    private String ctEventName;
    private int ctActiveDay;
    private String cornerUrl;
    private String goneResetMessage;
    private int userApplyCount;//用户提现次数
    private int userApplyRestCount;//用户剩余提现次数


    /*用户提现次数限制*/
    public static final int APPLY_TYPE_NONE = 0;//不限制
    public static final int APPLY_TYPE_DAY = 1;//每天限制
    public static final int APPLY_TYPE_ALL = 2;//总共限制

    public int getUserApplyCount() {
        return userApplyCount;
    }

    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }

    /*类型*/
    public static final int TYPE_COINS = 1;
    public static final int TYPE_CASH = 2;
    public static final int TYPE_CHECK_IN = 3;
    public static final int TYPE_RED_PACKET = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    /**
     * 合格条件：
     * 0：默认，免费提现；
     * 1：按照规则提现，对应用户等级；
     * 2：按照规则提现，对应用户活跃天数；
     */
    public static final int CONDITION_TYPE_NONE = 0;
    public static final int CONDITION_TYPE_LEVEL = 1;
    public static final int CONDITION_TYPE_ACTIVE = 2;

    /**
     * True only for the daily or total limit; APPLY_TYPE_NONE and any other value, such as an
     * unknown code from the server, give false.
     */
    public boolean isUserApplyTypeLimit() {
        int useType = getUserApplyType();
        return useType == APPLY_TYPE_DAY || useType == APPLY_TYPE_ALL;
    }

    /**
     * Returns null for null input. optInt gives 0 and optString an empty string for a missing key,
     * so an empty object yields conditionType CONDITION_TYPE_NONE and userApplyType
     * APPLY_TYPE_NONE, and isUserApplyTypeLimit then reports no limit.
     */
    public static WithdrawConfigBean fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        WithdrawConfigBean bean = new WithdrawConfigBean();
        // Keys missing from the object leave defaults rather than throwing, unlike getString or
        // getInt.
        bean.setAdIcon(jsonObject.optString("adIcon"));
        bean.setAdId(jsonObject.optString("adId"));
        bean.setAdIsWatchFirst(jsonObject.optInt("adIsWatchFirst"));
        bean.setAppId(jsonObject.optString("appId"));
        bean.setApplyCount(jsonObject.optInt("applyCount"));
        bean.setGold(jsonObject.optString("gold"));
        bean.setGoneMessage(jsonObject.optString("goneMessage"));
        bean.setId(jsonObject.optString("id"));
        bean.setIncome(jsonObject.optString("income"));
        bean.setIsNewUser(jsonObject.optInt("isNewUser"));
        bean.setTypeName(jsonObject.optString("typeName"));
        bean.setTypeValue(jsonObject.optInt("typeValue"));
        bean.setLeftCount(jsonObject.optInt("leftCount"));
        bean.setWithdrawDay(jsonObject.optInt("withdrawDay"));
        // userLevel comes from the key grade, not userLevel; renaming either side breaks the
        // mapping.
        bean.setUserLevel(jsonObject.optInt("grade"));
        // From here, fields without setters are assigned directly, which works because fromJson is
        // a static member of the same class.
        bean.loginDay = jsonObject.optInt("loginDay");
        bean.orderStatus = jsonObject.optInt("orderStatus");
        bean.orderStatusName = jsonObject.optString("orderStatusName");
        bean.goneResetMessage = jsonObject.optString("goneResetMessage");
        bean.conditionType = jsonObject.optInt("conditionType");
        bean.ctActiveDay = jsonObject.optInt("ctActiveDay");
        bean.ctEventName = jsonObject.optString("ctEventName");
        bean.ctFinishValue = jsonObject.optInt("ctFinishValue");
        bean.cornerUrl = jsonObject.optString("cornerUrl");
        // userApplyType, userApplyDay and the two apply counts have no setters, so fromJson is the
        // only shown way to set them.
        bean.userApplyType = jsonObject.optInt("userApplyType");
        bean.userApplyDay = jsonObject.optInt("userApplyDay");
        bean.userApplyCount = jsonObject.optInt("userApplyCount");
        bean.userApplyRestCount = jsonObject.optInt("userApplyRestCount");
        return bean;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    public int getUserApplyDay() {
        return userApplyDay;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }

    public int getCtFinishValue() {
        return ctFinishValue;
    }

    public String getCtEventName() {
        return ctEventName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getConditionType() {
        return conditionType;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdIsWatchFirst() {
        return adIsWatchFirst;
    }

    public String getAppId() {
        return appId;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public String getGold() {
        return gold;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public String getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * The setters only assign and perform no range checks; they cover just the fields that
     * fromJson sets through them.
     */
    public void setWithdrawDay(int withdrawDay) {
        this.withdrawDay = withdrawDay;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdIsWatchFirst(int adIsWatchFirst) {
        this.adIsWatchFirst = adIsWatchFirst;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoneMessage(String goneMessage) {
        this.goneMessage = goneMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

}
