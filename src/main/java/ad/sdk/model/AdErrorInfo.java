/*
 * Turns an ad load failure into plain strings: two constructors copy code, description and
 * platform code and message from the two ad SDK error objects and tag the result TYPE_2, and the
 * third takes a type, code and description from the caller. No setters exist, so getters and
 * toString read values fixed at construction.
 */
package ad.sdk.model;

import androidx.annotation.NonNull;

import com.anythink.core.api.AdError;
import com.tasdk.api.TAAdError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdErrorInfo {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    private int errorType;
    private String code;
    private String desc;
    private String platformCode;
    private String platformMsg;

    public AdErrorInfo(AdError mAdError) {
        errorType = TYPE_2;
        this.code = mAdError.getCode();
        this.desc = mAdError.getDesc();
        this.platformCode = mAdError.getPlatformCode();
        this.platformMsg = mAdError.getPlatformMSG();
    }

    public AdErrorInfo(TAAdError error) {
        errorType = TYPE_2;
        // The placement error code becomes code, and the ad-source message fills both desc and
        // platformMsg.
        this.code = error.getAdPlacementErrorCode();
        this.desc = error.getAdSourceErrorMsg();
        this.platformCode = error.getAdSourceErrorCode();
        this.platformMsg = error.getAdSourceErrorMsg();
    }

    /**
     * platformCode and platformMsg stay null here, so toString prints them as the word null.
     */
    public AdErrorInfo(int errorType, String errorCode, String desc) {
        this.errorType = errorType;
        this.code = errorCode;
        this.desc = desc;
    }

    public int getErrorType() {
        return errorType;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    public String getCode() {
        return code;
    }

    @NonNull
    @Override
    public String toString() {
        return "errorCode: " + code + " errorMsg: " + desc +
                "platformCode: " + platformCode + "platformMsg: " + platformMsg;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

    }
}
