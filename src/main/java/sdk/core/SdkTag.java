/*
 * Holds the shared log tag that UserInfoManager passes to Logger.
 */
package sdk.core;

public class SdkTag {
    public static final String TAG = "ToSdk";
}
