/*
 * Maps one JSON object from an income list into a record holding an id, app id, documents text, an
 * amount, a status code and label, and a day number. fromJson is the only builder that fills every
 * field, and status is the only field with a setter.
 */
package com.to.base.network2;

import org.json.JSONObject;

/**
 * 收益明细
 */
public class IncomeRecord {

    private String id; // id
    private String appId;
    private String documents;
    private double income; // 收益金额
    private String statusName; // 收益状态文本
    private int status; // 收益状态
    private int dayNum;

    public IncomeRecord() {
    }

    /**
     * Null input gives null. Otherwise a record is always built, with absent strings as empty text
     * and absent ints as 0.
     */
    public static IncomeRecord fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        } else {
            IncomeRecord record = new IncomeRecord();
            record.appId = jsonObject.optString("appId");
            record.dayNum = jsonObject.optInt("dayNum");
            record.documents = jsonObject.optString("documents");
            record.id = jsonObject.optString("id");
            // optDouble yields NaN, not 0, when "income" is absent or not numeric, so getIncome()
            // can return NaN.
            record.income = jsonObject.optDouble("income");
            record.setStatus(jsonObject.optInt("status"));
            record.statusName = jsonObject.optString("statusName");
            return record;
        }
    }

    public String getId() {
        return id;
    }

    public String getDocuments() {
        return documents;
    }

    public double getIncome() {
        return income;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppId() {
        return appId;
    }

    public int getDayNum() {
        return dayNum;
    }
}
