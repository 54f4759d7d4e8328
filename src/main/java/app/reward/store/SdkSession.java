/*
 * Records the app prefix and the first time the SDK was initialised on this install. That time is
 * persisted, so later launches keep the original value.
 */
package app.reward.store;

import com.to.base.common.SpCache;
import com.to.tosdk.AdConfig;

public class SdkSession {
    private static String appName;
    private static long firstInitTime = 0;

    public static void init(AdConfig config) {
        String sp_key_first_init_time = "sp_key_first_init_time";
        appName = config.prefix;
        String sp_name_sdk = "sp_name_sdk";
        firstInitTime = SpCache.getInstance(sp_name_sdk).getLong(sp_key_first_init_time);
        // A stored value of zero or less means nothing was saved yet, so the current time becomes
        // the first init time.
        if (firstInitTime <= 0) {
            firstInitTime = System.currentTimeMillis();
            SpCache.getInstance(sp_name_sdk).putLong(sp_key_first_init_time, firstInitTime);
        }
    }

    public static long getFirstInitTime() {
        return firstInitTime;
    }

    /**
     * True for 86 400 000 ms (24 hours) after the first init. Before init runs, firstInitTime is
     * 0, so this returns false.
     */
    public static boolean isWithinFirstDay() {
        long oneDay = 24L * 60 * 60 * 1000;
        return System.currentTimeMillis() - firstInitTime < oneDay;
    }

    public static String getAppName() {
        return appName;
    }
}
