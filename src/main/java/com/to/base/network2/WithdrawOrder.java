/*
 * Represents one withdrawal order parsed from JSON, either from a raw string through parse or from
 * a JSONObject through fromJson, which parse delegates to. Fields are set through public setters
 * and read through getters, and isSuccess reduces the numeric status to a yes-or-no answer.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawOrder {

    private String orderId;
    private String orderStatusName;
    private String income;
    private String sysUserId;
    private String appId;
    private int orderStatus;
    private long applyTime;
    private String failErrorMsg;
    private long createdDate;
    private long finishedTime;
    private String gold;

    /**
     * Returns null for null or empty text and for text that is not a JSON object; the exception is
     * printed rather than rethrown, so callers only see null.
     */
    public static WithdrawOrder parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Missing keys do not fail: optLong and optInt give 0 and optString an empty string, so an
     * order from an empty object has status 0 and all times 0.
     */
    public static WithdrawOrder fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        WithdrawOrder ca = new WithdrawOrder();
        ca.setAppId(object.optString("appId"));
        // applyTime, createdDate and finishedTime are read as long values; their unit is whatever
        // the server sends, as no conversion is done here.
        ca.setApplyTime(object.optLong("applyTime"));
        ca.setCreatedDate(object.optLong("createdDate"));
        ca.setFailErrorMsg(object.optString("failErrorMsg"));
        ca.setFinishedTime(object.optLong("finishedTime"));
        ca.setGold(object.optString("gold"));
        ca.setIncome(object.optString("income"));
        ca.setOrderId(object.optString("orderId"));
        ca.setOrderStatus(object.optInt("orderStatus"));
        ca.setOrderStatusName(object.optString("orderStatusName"));
        ca.setSysUserId(object.optString("sysUserId"));
        return ca;
    }

    /**
     * Only status 2 counts as success; 0 from a missing key and every other value return false.
     * orderStatusName is not consulted.
     */
    public boolean isSuccess() {
        return getOrderStatus() == 2;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The setters are public, so an order can be changed after parsing; isSuccess always reflects
     * the current orderStatus.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getFailErrorMsg() {
        return failErrorMsg;
    }

    public void setFailErrorMsg(String failErrorMsg) {
        this.failErrorMsg = failErrorMsg;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }


}
