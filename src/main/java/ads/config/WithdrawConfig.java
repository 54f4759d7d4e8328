/*
 * Holds withdrawal settings and display texts parsed from one flat JSON object with snake_case
 * keys. parseFromJson maps each key directly to its field. Empty input returns null. Malformed
 * JSON prints the error and returns the object with its initial values: null strings, a false
 * switch and an interval of 60.
 */
package ads.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现相关配置
 */
public class WithdrawConfig {

    /**
     * After a successful parse this is an empty string, not null, when the key is missing, since
     * optString falls back to an empty string; the same holds for every text field below.
     */
    public String withdrawRulesUrl;

    public boolean internalSplashAdSwitch;
    /**
     * Kept at 60 when the key is absent, because parseFromJson passes the current value as the
     * optInt fallback.
     */
    public int internalSplashAdInterval = 60;
    public String withdrawTransferTips;
    public String withdrawGoneMsg;
    public String withdrawSignInMsg;

    public String currentLevelText;
    public String targetLevelText;
    public String goPlayGameText;

    public String levelNotEnoughTitle;
    public String levelNotEnoughSubTitle;
    public String levelNotEnoughText;
    public String levelNotEnoughBtn;

    public String balanceNotEnoughTitle;
    public String balanceNotEnoughSubTitle;
    public String balanceNotEnoughText;
    public String balanceNotEnoughBtn;

    public String signInNotEnoughTitle;
    public String signInNotEnoughSubTitle;
    public String signInNotEnoughText;
    public String signInNotEnoughBtn;

    public String cashRewardCarouselText;
    public String cashRewardTips;

    public String currentActiveText;
    public String targetActiveText;

    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;

    public String withdrawAppWidgetScene;

    public static WithdrawConfig parseFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Created before parsing so that a JSON syntax error still returns an object. In that
        // case, every text field is null.
        WithdrawConfig config = new WithdrawConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            config.withdrawRulesUrl = jsonObject.optString(
                    "withdraw_rules_url");

            // Only an explicit 1 turns the internal splash ad on; a missing key or any other
            // number leaves it off.
            config.internalSplashAdSwitch = jsonObject.optInt(
                    "internal_splash_ad_switch") == 1;
            // Example: {"internal_splash_ad_interval":30} gives 30, while a missing key or a
            // non-numeric value keeps 60.
            config.internalSplashAdInterval = jsonObject.optInt(
                    "internal_splash_ad_interval", config.internalSplashAdInterval);
            config.withdrawTransferTips = jsonObject.optString(
                    "withdraw_transfer_tips");
            config.withdrawGoneMsg = jsonObject.optString(
                    "withdraw_gone_msg");
            config.withdrawSignInMsg = jsonObject.optString(
                    "withdraw_sign_in_msg");

            // Level texts are read in order; each read is independent, so a missing key affects
            // only its own field.
            config.currentLevelText = jsonObject.optString(
                    "current_level_text");
            config.targetLevelText = jsonObject.optString(
                    "target_level_text");
            config.goPlayGameText = jsonObject.optString(
                    "go_play_game_text");

            // The level, balance, sign-in and active groups each use title, sub_title, text and
            // btn keys under a shared prefix. A new group needs four fields and four matching
            // reads.
            config.levelNotEnoughTitle = jsonObject.optString(
                    "level_not_enough_title");
            config.levelNotEnoughSubTitle = jsonObject.optString(
                    "level_not_enough_sub_title");
            config.levelNotEnoughText = jsonObject.optString(
                    "level_not_enough_text");
            config.levelNotEnoughBtn = jsonObject.optString(
                    "level_not_enough_btn");

            config.balanceNotEnoughTitle = jsonObject.optString(
                    "balance_not_enough_title");
            config.balanceNotEnoughSubTitle = jsonObject.optString(
                    "balance_not_enough_sub_title");
            config.balanceNotEnoughText = jsonObject.optString(
                    "balance_not_enough_text");
            config.balanceNotEnoughBtn = jsonObject.optString(
                    "balance_not_enough_btn");

            config.signInNotEnoughTitle = jsonObject.optString(
                    "sign_in_not_enough_title");
            config.signInNotEnoughSubTitle = jsonObject.optString(
                    "sign_in_not_enough_sub_title");
            config.signInNotEnoughText = jsonObject.optString(
                    "sign_in_not_enough_text");
            config.signInNotEnoughBtn = jsonObject.optString(
                    "sign_in_not_enough_btn");

            config.cashRewardCarouselText = jsonObject.optString(
                    "cash_reward_carousel_text");
            config.cashRewardTips = jsonObject.optString(
                    "cash_reward_tips");

            // The active texts mirror the level texts: a current and a target label, followed by
            // their own not-enough group.
            config.currentActiveText = jsonObject.optString(
                    "current_active_text");
            config.targetActiveText = jsonObject.optString(
                    "target_active_text");

            config.activeNotEnoughTitle = jsonObject.optString(
                    "active_not_enough_title");
            config.activeNotEnoughSubTitle = jsonObject.optString(
                    "active_not_enough_sub_title");
            config.activeNotEnoughText = jsonObject.optString(
                    "active_not_enough_text");
            config.activeNotEnoughBtn = jsonObject.optString(
                    "active_not_enough_btn");
            // Read last; any JSON key not listed in this method is ignored.
            config.withdrawAppWidgetScene = jsonObject.optString(
                    "withdraw_app_widget_scene");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
