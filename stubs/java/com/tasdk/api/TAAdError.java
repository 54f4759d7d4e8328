// Stand-in for the TA SDK's error: loads don't fail; the native ad makes one when the app's renderer makes no view.
package com.tasdk.api;

public class TAAdError {
    private final String placementErrorCode;
    private final String sourceErrorCode;
    private final String sourceErrorMsg;

    public TAAdError(String placementErrorCode, String sourceErrorCode, String sourceErrorMsg) {
        this.placementErrorCode = placementErrorCode;
        this.sourceErrorCode = sourceErrorCode;
        this.sourceErrorMsg = sourceErrorMsg;
    }

    public String getAdPlacementErrorCode() {
        return placementErrorCode;
    }

    public String getAdSourceErrorCode() {
        return sourceErrorCode;
    }

    public String getAdSourceErrorMsg() {
        return sourceErrorMsg;
    }

    @Override
    public String toString() {
        return placementErrorCode + "/" + sourceErrorCode + ": " + sourceErrorMsg;
    }
}
