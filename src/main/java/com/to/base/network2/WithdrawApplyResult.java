/*
 * Carries the reply to a withdrawal request: a polling flag, the order id, a poll count, the
 * amount as text, an apply time, and an order status code and name. fromJson builds it from a JSON
 * string. As a Parcelable it can be passed between Android components, and writeToParcel and the
 * Parcel constructor share one field order.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请结果类
 */
public class WithdrawApplyResult implements Parcelable {

    /**
     * Kept as the raw int from the JSON, and read as a flag through isPoll().
     */
    private int isPoll; // 1 代表需要轮询查询
    private String orderId; // 订单Id
    private int pollNum; // 轮询次数
    /**
     * Stored as text. If the JSON holds a number instead of a string, optString gives its text
     * form, so 10.50 arrives as "10.5".
     */
    private String income; // 提现金额
    private long applyTime; // 申请时间
    private int orderStatus; // 订单状态码
    private String orderStatusName; // 订单状态名称

    public WithdrawApplyResult() {
    }

    /**
     * Reads in writeToParcel's order: int, string, int, string, long, int, string. Any change on
     * one side alone misreads every later field.
     */
    protected WithdrawApplyResult(Parcel in) {
        isPoll = in.readInt();
        orderId = in.readString();
        pollNum = in.readInt();
        income = in.readString();
        applyTime = in.readLong();
        orderStatus = in.readInt();
        orderStatusName = in.readString();
    }

    public static final Creator<WithdrawApplyResult> CREATOR = new Creator<WithdrawApplyResult>() {
        @Override
        public WithdrawApplyResult createFromParcel(Parcel in) {
            return new WithdrawApplyResult(in);
        }

        @Override
        public WithdrawApplyResult[] newArray(int size) {
            return new WithdrawApplyResult[size];
        }
    };

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public int getPollNum() {
        return pollNum;
    }

    public void setIsPoll(int isPoll) {
        this.isPoll = isPoll;
    }

    /**
     * Only the value 1 counts as true. For example, 0, 2 or a missing key all give false.
     */
    public boolean isPoll() {
        return isPoll == 1;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format the Parcel constructor reads back.
        dest.writeInt(isPoll);
        dest.writeString(orderId);
        dest.writeInt(pollNum);
        dest.writeString(income);
        dest.writeLong(applyTime);
        dest.writeInt(orderStatus);
        dest.writeString(orderStatusName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object. Otherwise all
     * seven fields are set: absent ints and longs become 0, and absent strings become empty text.
     */
    public static WithdrawApplyResult fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                JSONObject object = new JSONObject(json);
                WithdrawApplyResult applyResult = new WithdrawApplyResult();
                applyResult.setIsPoll(object.optInt("isPoll"));
                applyResult.setOrderId(object.optString("orderId"));
                applyResult.setPollNum(object.optInt("pollNum"));
                applyResult.setIncome(object.optString("income"));
                // optLong reads the value as sent and applies no unit conversion. An absent or
                // non-numeric value gives 0.
                applyResult.setApplyTime(object.optLong("applyTime"));
                applyResult.setOrderStatus(object.optInt("orderStatus"));
                applyResult.setOrderStatusName(object.optString("orderStatusName"));
                return applyResult;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public String getIncome() {
        return income;
    }
}
