/*
 * Holds one lottery activity's settings: an id and app id, start and end time strings, a status
 * flag, a limit on added counts, texts and image URLs, a finish value, and a gray-test flag and
 * status. fromJson builds it from a JSON string. As a Parcelable it can also be passed between
 * Android components. writeToParcel and the Parcel constructor must handle all fifteen fields in
 * the same order and with the same types.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖活动配置
 */
public class LotteryActivityConfig implements Parcelable {
    private int id; //	真实id
    private String appId; // appId
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    private boolean status; // 状态
    private int addCountLimit; // 获取次数上限
    private String title; // 标题
    private String prizeName; // 奖品名称
    private String prizePicUrl; // 奖品图片url
    private String headerPicUrl; // 头部图片
    private int finishValue;
    private boolean abTest; // 是否为灰度
    private String abTestStatus; // 灰度状态
    private String ruleUrl; // 规则页地址
    private String footerExplainDesc; // 底部说明文案

    public LotteryActivityConfig() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and garbles the rebuilt object.
     */
    protected LotteryActivityConfig(Parcel in) {
        id = in.readInt();
        appId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        status = in.readByte() != 0;
        addCountLimit = in.readInt();
        title = in.readString();
        prizeName = in.readString();
        prizePicUrl = in.readString();
        headerPicUrl = in.readString();
        finishValue = in.readInt();
        abTest = in.readByte() != 0;
        abTestStatus = in.readString();
        ruleUrl = in.readString();
        footerExplainDesc = in.readString();
    }

    /**
     * The Parcelable contract needs this static field named CREATOR, which the platform uses to
     * rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LotteryActivityConfig> CREATOR = new Creator<LotteryActivityConfig>() {
        @Override
        public LotteryActivityConfig createFromParcel(Parcel in) {
            return new LotteryActivityConfig(in);
        }

        @Override
        public LotteryActivityConfig[] newArray(int size) {
            return new LotteryActivityConfig[size];
        }
    };

    /**
     * json -> object
     */
    public static LotteryActivityConfig fromJson(String json){
        // Returns null for null or empty text and for text that is not a JSON object. Otherwise
        // every field is set: absent strings become empty text, absent ints become 0 and absent
        // booleans become false.
        if (TextUtils.isEmpty(json)){
            return null;
        }else {
            try {
                LotteryActivityConfig config = new LotteryActivityConfig();
                JSONObject object = new JSONObject(json);
                // An absent or non-numeric "id" becomes 0.
                config.setId(object.optInt("id"));
                config.setAppId(object.optString("appId"));
                config.setStartTime(object.optString("startTime"));
                config.setEndTime(object.optString("endTime"));
                // optBoolean accepts a JSON boolean or the text "true" or "false" in any case.
                // Anything else, such as the number 1, gives false.
                config.setStatus(object.optBoolean("status"));
                config.setAddCountLimit(object.optInt("addCountLimit"));
                config.setTitle(object.optString("title"));
                config.setPrizeName(object.optString("prizeName"));
                config.setPrizePicUrl(object.optString("prizePicUrl"));
                // headerPicUrl, ruleUrl and footerExplainDesc have no setters, so they are
                // assigned directly, which this static method may do inside its own class.
                config.headerPicUrl = object.optString("headerPicUrl");
                config.setFinishValue(object.optInt("finishValue"));
                config.setAbTest(object.optBoolean("abTest"));
                config.setAbTestStatus(object.optString("abTestStatus"));
                config.ruleUrl = object.optString("ruleUrl");
                config.footerExplainDesc = object.optString("footerExplainDesc");
                return config;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean isStatus() {
        return status;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddCountLimit(int addCountLimit) {
        this.addCountLimit = addCountLimit;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public boolean isAbTest() {
        return abTest;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    public int getFinishValue() {
        return finishValue;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getFooterExplainDesc() {
        return footerExplainDesc;
    }

    public void setAbTest(boolean abTest) {
        this.abTest = abTest;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAbTestStatus() {
        return abTestStatus;
    }

    public int getAddCountLimit() {
        return addCountLimit;
    }

    public void setAbTestStatus(String abTestStatus) {
        this.abTestStatus = abTestStatus;
    }

    public void setFinishValue(int finishValue) {
        this.finishValue = finishValue;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format the Parcel constructor reads back. The two booleans are
        // written as one byte each.
        dest.writeInt(id);
        dest.writeString(appId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // Writes true as 1 and false as 0, which matches the nonzero check on the reading side.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeInt(addCountLimit);
        dest.writeString(title);
        dest.writeString(prizeName);
        dest.writeString(prizePicUrl);
        dest.writeString(headerPicUrl);
        dest.writeInt(finishValue);
        dest.writeByte((byte) (abTest ? 1 : 0));
        dest.writeString(abTestStatus);
        dest.writeString(ruleUrl);
        dest.writeString(footerExplainDesc);
    }
}
