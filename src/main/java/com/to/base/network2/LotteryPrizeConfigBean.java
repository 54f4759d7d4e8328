/*
 * Holds one lottery prize: its name, image URL, target type, prize type, numeric value, owning
 * activity id and its own id. fromJson builds it from an already-parsed JSON object. As a
 * Parcelable it can be passed between Android components, and its writer and Parcel constructor
 * share one field order that starts with activityId and then id.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LotteryPrizeConfigBean implements Parcelable {
    private String name; // 奖品名称
    private String picUrl; // 奖品图片信息
    private int targetType;// 目标对象
    private int type;// 奖品类型
    private double value;// 奖品内容
    private int activityId;// 活动ID
    private int id;// 真实ID

    public LotteryPrizeConfigBean() {
    }

    /**
     * Must stay in step with writeToParcel, reading activityId, id, name, picUrl, targetType, type
     * and then value. Any change on one side alone misreads every later field.
     */
    protected LotteryPrizeConfigBean(Parcel in) {
        activityId = in.readInt();
        id = in.readInt();
        name = in.readString();
        picUrl = in.readString();
        targetType = in.readInt();
        type = in.readInt();
        value = in.readDouble();
    }

    public static final Creator<LotteryPrizeConfigBean> CREATOR = new Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(Parcel in) {
            return new LotteryPrizeConfigBean(in);
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };

    /**
     * json -> object
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject jsonObject) {
        // Null input gives null. The method cannot throw, since the opt readers return defaults
        // instead of raising errors.
        if (jsonObject == null) {
            return null;
        } else {
            LotteryPrizeConfigBean configBean = new LotteryPrizeConfigBean();
            configBean.setActivityId(jsonObject.optInt("activityId"));
            configBean.setId(jsonObject.optInt("id"));
            configBean.setName(jsonObject.optString("name"));
            configBean.setPicUrl(jsonObject.optString("picUrl"));
            configBean.setTargetType(jsonObject.optInt("targetType"));
            configBean.setType(jsonObject.optInt("type"));
            // setValue accepts only an int, so the double read here, for example 0.5, is stored
            // directly. A missing or non-numeric "value" becomes NaN, not 0.
            configBean.value = jsonObject.optDouble("value");
            return configBean;
        }
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getActivityId() {
        return activityId;
    }

    public double getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the same order the Parcel constructor reads back.
        dest.writeInt(activityId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(picUrl);
        dest.writeInt(targetType);
        dest.writeInt(type);
        dest.writeDouble(value);
    }

    /**
     * The int is widened to double on assignment, so a value set through this method is always a
     * whole number, e.g. 5 becomes 5.0.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
