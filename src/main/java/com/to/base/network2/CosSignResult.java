/*
 * Parses a JSON response carrying a temporary key into a CosSignResult. The result holds a request
 * id, an expiration string, start and end times, and a nested CosSignBo with the secret id, secret
 * key and session token. The outer fromJson parses the text and hands the nested "cosSignBo"
 * object to CosSignBo.fromJson. Both parsers return null when there is nothing to read, and both
 * fill missing keys with org.json defaults.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * COS凭证
 */
public class CosSignResult {
    private String requestId;
    private CosSignBo cosSignBo;
    private String expiration; // 到期时间
    private int startTime; // 凭证开始时间
    private int expiredTime; // 凭证结束时间

    public CosSignResult() {
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object. Otherwise it
     * always returns an instance: a missing string key becomes an empty string, and a missing int
     * key becomes 0.
     */
    public static CosSignResult fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            try {
                JSONObject object = new JSONObject(json);
                CosSignResult cosSign = new CosSignResult();
                // A missing or non-object "cosSignBo" value gives null here, so getCosSignBo() can
                // be null even after a successful parse.
                cosSign.setCosSignBo(CosSignBo.fromJson(object.optJSONObject("cosSignBo")));
                cosSign.setRequestId(object.optString("requestId"));
                cosSign.setExpiration(object.optString("expiration"));
                // Both times are read as int. An absent or non-numeric value becomes 0, so a
                // stored 0 cannot be told apart from a missing key.
                cosSign.setStartTime(object.optInt("startTime"));
                cosSign.setExpiredTime(object.optInt("expiredTime"));
                return cosSign;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public CosSignBo getCosSignBo() {
        return cosSignBo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCosSignBo(CosSignBo cosSignBo) {
        this.cosSignBo = cosSignBo;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * 临时密钥，CosSign
     */
    public static class CosSignBo {
        private String tmpSecretId;	//	临时密钥ID
        private String tmpSecretKey;
        private String sessionToken;

        public CosSignBo() {
        }

        /**
         * Takes an already-parsed object, so it throws nothing. Null input gives null, and each
         * absent key becomes an empty string.
         */
        public static CosSignBo fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            } else {
                CosSignBo bo = new CosSignBo();
                bo.setTmpSecretId(jsonObject.optString("tmpSecretId"));
                bo.setTmpSecretKey(jsonObject.optString("tmpSecretKey"));
                bo.setSessionToken(jsonObject.optString("sessionToken"));
                return bo;
            }
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public String getTmpSecretId() {
            return tmpSecretId;
        }

        public String getTmpSecretKey() {
            return tmpSecretKey;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setTmpSecretId(String tmpSecretId) {
            this.tmpSecretId = tmpSecretId;
        }

        public void setTmpSecretKey(String tmpSecretKey) {
            this.tmpSecretKey = tmpSecretKey;
        }
    }
}
