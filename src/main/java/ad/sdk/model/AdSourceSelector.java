/*
 * Reads a source name and two ad ids from an AdsConfig and selectId picks one. When only one id is
 * non-empty it wins; when both are, SdkSession.isWithinFirstDay chooses primaryId on the first day
 * and fallbackId after.
 */
package ad.sdk.model;

import android.text.TextUtils;

import com.to.base.network2.AdsConfig;

import app.reward.store.SdkSession;

public class AdSourceSelector {
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_7 = "7";

    private String fallbackId;

    private String primaryId;

    private String sourceName;

    /**
     * A null config leaves every field null, so selectId then returns null.
     */
    public AdSourceSelector(AdsConfig config) {
        if (null != config) {
            this.sourceName = config.getAdsPlatform();
            this.primaryId = config.getNewUserAdsId();
            this.fallbackId = config.getOldUserAdsId();
        }
    }

    public String getSourceName() {
        return sourceName;
    }

    public String selectId() {
        // Example: primaryId "" and fallbackId null return null here, before the session check.
        if (TextUtils.isEmpty(primaryId)) {
            return fallbackId;
        }
        if (TextUtils.isEmpty(fallbackId)) {
            return primaryId;
        }
        return SdkSession.isWithinFirstDay() ? primaryId : fallbackId;
    }
}
