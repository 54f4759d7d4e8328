package ads.config;

public class AdConfigHolder {

    protected static RiskConfig config;

    public static RiskConfig.RuleConfig getSplashAd() {
        return config != null ? config.sceneRuleJ : null;
    }

    public static RiskConfig.RuleConfig getBannerAd() {
        return config != null ? config.sceneRuleB : null;
    }

    public static RiskConfig.RuleConfig getInterstitialAd() {
        return config != null ? config.othersRule : null;
    }

    public static int getMaxRetries() {
        return config != null ? config.interval : 5;
    }

    public static boolean isFeatureOn() {
        return config != null && config.enabled;
    }

    public static int getTimeout() {
        return config != null ? config.limit : 0;
    }

    public static RiskConfig.RuleConfig getRewardAd() {
        return config != null ? config.sceneRuleE : null;
    }

    public static RiskConfig.RuleConfig getNativeAd() {
        return config != null ? config.sceneRuleA : null;
    }

    public static RiskConfig.RuleConfig getFullScreenAd() {
        return config != null ? config.antivirusRiskRule : null;
    }

    public static RiskConfig.RuleConfig getFeedAd() {
        return config != null ? config.sceneRuleG : null;
    }

    public static RiskConfig.RuleConfig getVideoAd() {
        return config != null ? config.sceneRuleF : null;
    }

    public static boolean isAutoLoad() {
        return config != null ? config.sceneFlagB : true;
    }

    public static RiskConfig.RuleConfig getDrawAd() {
        return config != null ? config.antivirusTipsRule : null;
    }

    public static boolean isCacheEnabled() {
        return config != null ? config.sceneFlagC : true;
    }

    public static RiskConfig.RuleConfig getSplashBackupAd() {
        return config != null ? config.sceneRuleC : null;
    }

    public static boolean isReportEnabled() {
        return config != null ? config.sceneFlagA : true;
    }

    public static RiskConfig.RuleConfig getExpressAd() {
        return config != null ? config.sceneRuleI : null;
    }

    public static RiskConfig.RuleConfig getSelfRenderAd() {
        return config != null ? config.sceneRuleH : null;
    }

    public static RiskConfig.RuleConfig getAppOpenAd() {
        return config != null ? config.sceneRuleD : null;
    }
}
