/*
 * Exposes one shared static RiskConfig through typed getters, one per ad slot or flag. Every
 * getter first checks for a null config, so callers can query at any time. Until config is
 * assigned, scene-rule getters return null, isFeatureOn returns false, getTimeout returns 0,
 * getMaxRetries returns 5, and the three boolean flags return true.
 */
package ads.config;

public class AdConfigHolder {

    /**
     * Shared by all getters; left null until assigned, which is when the fallback values are used.
     */
    protected static RiskConfig config;

    public static RiskConfig.SceneRule getSplashAd() {
        return config != null ? config.sceneRuleJ : null;
    }

    public static RiskConfig.SceneRule getBannerAd() {
        return config != null ? config.sceneRuleB : null;
    }

    public static RiskConfig.SceneRule getInterstitialAd() {
        return config != null ? config.othersRule : null;
    }

    public static int getMaxRetries() {
        // Returns the config's interval field, not a dedicated retry count; 5 applies only when
        // config is null.
        return config != null ? config.interval : 5;
    }

    public static boolean isFeatureOn() {
        return config != null && config.enabled;
    }

    public static int getTimeout() {
        return config != null ? config.limit : 0;
    }

    public static RiskConfig.SceneRule getRewardAd() {
        return config != null ? config.sceneRuleE : null;
    }

    public static RiskConfig.SceneRule getNativeAd() {
        return config != null ? config.sceneRuleA : null;
    }

    public static RiskConfig.SceneRule getFullScreenAd() {
        return config != null ? config.antivirusRiskRule : null;
    }

    public static RiskConfig.SceneRule getFeedAd() {
        return config != null ? config.sceneRuleG : null;
    }

    public static RiskConfig.SceneRule getVideoAd() {
        return config != null ? config.sceneRuleF : null;
    }

    public static boolean isAutoLoad() {
        // The flag getters return true when config is missing, so these features stay on before
        // config exists.
        return config != null ? config.sceneFlagB : true;
    }

    public static RiskConfig.SceneRule getDrawAd() {
        return config != null ? config.antivirusTipsRule : null;
    }

    public static boolean isCacheEnabled() {
        return config != null ? config.sceneFlagC : true;
    }

    public static RiskConfig.SceneRule getSplashBackupAd() {
        return config != null ? config.sceneRuleC : null;
    }

    public static boolean isReportEnabled() {
        return config != null ? config.sceneFlagA : true;
    }

    public static RiskConfig.SceneRule getExpressAd() {
        return config != null ? config.sceneRuleI : null;
    }

    public static RiskConfig.SceneRule getSelfRenderAd() {
        return config != null ? config.sceneRuleH : null;
    }

    public static RiskConfig.SceneRule getAppOpenAd() {
        return config != null ? config.sceneRuleD : null;
    }
}
