/*
 * Holds a user's app and system ids, WeChat profile fields, created and updated date strings, and
 * a nested RedpacketInfo. fromJson and toJson use the same keys, so output from toJson can be read
 * back by fromJson. The nested value is written from RedpacketInfo.toJson under
 * "payUserRedpacketInfoBo". On the way back, optString of that key is passed to
 * RedpacketInfo.fromJson, and optString yields text whether the stored value is a string or a
 * nested object.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInfo {
    private String appId;
    private String appUserId;
    private String sysUserId;
    private String wechatHeadImgurl;
    private String wechatNickname;
    private String wechatOpenId;
    private String wechatUnionId;
    private String createdDate;
    private String updatedDate;
    private RedpacketInfo payRedpacketInfoBo;


    public UserInfo() {
    }

    /**
     * Sets only the seven id and WeChat fields. The two dates and the red-packet info stay null
     * until their setters run.
     */
    public UserInfo(String appId, String appUserId, String sysUserId, String wechatHeadImgurl, String wechatNickname, String wechatOpenId, String wechatUnionId) {
        this.appId = appId;
        this.appUserId = appUserId;
        this.sysUserId = sysUserId;
        this.wechatHeadImgurl = wechatHeadImgurl;
        this.wechatNickname = wechatNickname;
        this.wechatOpenId = wechatOpenId;
        this.wechatUnionId = wechatUnionId;
    }

    /**
     * 解析json
     */
    public static UserInfo fromJson(String json){
        // Returns null for null or empty text and for text that is not a JSON object. Absent
        // string keys become empty strings.
        if (TextUtils.isEmpty(json)){
            return null;
        }else {
            try {
                UserInfo info = new UserInfo();
                JSONObject object = new JSONObject(json);
                info.setAppId(object.optString("appId"));
                info.setAppUserId(object.optString("appUserId"));
                info.setSysUserId(object.optString("sysUserId"));
                info.setWechatHeadImgurl(object.optString("wechatHeadImgurl"));
                info.setWechatNickname(object.optString("wechatNickname"));
                info.setWechatOpenId(object.optString("wechatOpenId"));
                info.setWechatUnionId(object.optString("wechatUnionId"));
                info.setCreatedDate(object.optString("createdDate"));
                info.setUpdatedDate(object.optString("updatedDate"));
                // An absent key hands an empty string to RedpacketInfo.fromJson, and that method's
                // handling of it decides whether the nested field ends up null.
                info.setPayRedpacketInfoBo(RedpacketInfo.fromJson(object.optString("payUserRedpacketInfoBo")));
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Object -> json
     */
    public String toJson(){
        // JSONObject.put with a null value stores no mapping for that key. Unset fields are
        // therefore absent from the output, and fromJson later reads them back as empty strings.
        try {
            JSONObject object = new JSONObject();
            object.put("appId", appId);
            object.put("appUserId", appUserId);
            object.put("sysUserId", sysUserId);
            object.put("wechatHeadImgurl", wechatHeadImgurl);
            object.put("wechatNickname", wechatNickname);
            object.put("wechatOpenId", wechatOpenId);
            object.put("wechatUnionId", wechatUnionId);
            object.put("createdDate", createdDate);
            object.put("updatedDate", updatedDate);
            // With no red-packet info the ternary passes null, so the "payUserRedpacketInfoBo" key
            // is left out of the output entirely.
            object.put("payUserRedpacketInfoBo", payRedpacketInfoBo == null ? null : payRedpacketInfoBo.toJson());
            return object.toString();
        } catch (JSONException e) {
            // On failure the error is printed and null is returned, never a partially built
            // string.
            e.printStackTrace();
            return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getWechatHeadImgurl() {
        return wechatHeadImgurl;
    }

    public String getWechatNickname() {
        return wechatNickname;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public RedpacketInfo getPayRedpacketInfoBo() {
        return payRedpacketInfoBo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setWechatHeadImgurl(String wechatHeadImgurl) {
        this.wechatHeadImgurl = wechatHeadImgurl;
    }

    public void setWechatNickname(String wechatNickname) {
        this.wechatNickname = wechatNickname;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setPayRedpacketInfoBo(RedpacketInfo payRedpacketInfoBo) {
        this.payRedpacketInfoBo = payRedpacketInfoBo;
    }
}
