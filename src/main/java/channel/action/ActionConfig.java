/*
 * Holds the attribution settings for one channel: an action type, the channel name, and paired
 * credentials for several SDK back-ends. Instances are created only through ActionConfigBuilder:
 * create() makes the builder, the setters fill it, and build() passes it to the private
 * constructor, which copies every builder field once. The config's fields stay public and mutable
 * afterwards. Later changes to the builder therefore do not reach a built config, but direct
 * writes to the config do. toString renders the values as text for diagnostic reports.
 */
package channel.action;

import androidx.annotation.NonNull;

public final class ActionConfig {
    /**
     * toString reads 1 as API and 2 as SDK. Any other value, including the default 0, is described
     * as unused attribution and hides the credential lines.
     */
    public int actionType;

    /**
     * 渠道
     */
    public String channel;

    /*
     * 以下为SDK回传的配置参数
     */

    /**
     * 今日头条
     */
    public String jrttAppId;

    /**
     * 优量汇
     */
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;

    /**
     * 快手
     */
    public String kshouAppId;
    public String kshouAppName;

    /**
     * 拼多多
     */
    public String pddAppId;
    public String pddAppSecret;

    /**
     * Copies each field from the builder at build time, so a builder reused after build() does not
     * affect configs already built.
     */
    private ActionConfig(ActionConfig.ActionConfigBuilder builder) {
        this.actionType = builder.actionType;

        this.channel = builder.channel;

        this.jrttAppId = builder.jrttAppId;

        this.gdtUserActionSetId = builder.gdtUserActionSetId;
        this.gdtAppSecretKey = builder.gdtAppSecretKey;

        this.kshouAppId = builder.kshouAppId;
        this.kshouAppName = builder.kshouAppName;

        this.pddAppId = builder.pddAppId;
        this.pddAppSecret = builder.pddAppSecret;
    }

    /**
     * Every setter returns the same builder so calls can be chained. Credential pairs are set
     * together, so changing one half means passing the other again. Fields that are never set stay
     * null.
     */
    public static class ActionConfigBuilder {

        public int actionType;

        /**
         * 渠道
         */
        private String channel;

        /*
         * 以下为SDK回传的配置参数
         */

        /**
         * 今日头条
         */
        private String jrttAppId;

        /**
         * 优量汇
         */
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;

        /**
         * 快手
         */
        private String kshouAppId;
        private String kshouAppName;

        /**
         * 拼多多
         */
        private String pddAppId;
        private String pddAppSecret;

        /**
         * Private, so create() is the only way to obtain a builder.
         */
        private ActionConfigBuilder() {
        }

        public static ActionConfigBuilder create() {
            return new ActionConfigBuilder();
        }

        /**
         * 1:API 2:SDK
         */
        public ActionConfigBuilder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public ActionConfigBuilder setPddApp(String pddAppId, String pddAppSecret) {
            this.pddAppId = pddAppId;
            this.pddAppSecret = pddAppSecret;
            return this;
        }

        public ActionConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ActionConfigBuilder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        /**
         * 优量汇
         */
        public ActionConfigBuilder setGdtIds(String gdtUserActionSetId, String gdtAppSecretKey) {
            this.gdtUserActionSetId = gdtUserActionSetId;
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        /**
         * 快手
         */
        public ActionConfigBuilder setKshouApp(String kshouAppId, String kshouAppName) {
            this.kshouAppId = kshouAppId;
            this.kshouAppName = kshouAppName;
            return this;
        }

        /**
         * Each call returns a new ActionConfig holding a snapshot of the builder's current fields.
         */
        public ActionConfig build() {
            return new ActionConfig(this);
        }

    }

    @NonNull
    @Override
    public String toString() {
        // Example: actionType 2 gives "actionType:[2(SDK归因)]" followed by the channel and all
        // seven credential lines. actionType 5 keeps "未使用归因" and prints only the channel line.
        String actionDesc = "未使用归因";
        if (actionType == 1) {
            actionDesc = "API归因";
        }
        if (actionType == 2) {
            actionDesc = "SDK归因";
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("actionType:[" + actionType + "(" + actionDesc + ")]");
        stringBuilder.append("\n");
        stringBuilder.append("channel:[" + channel + "]");
        // Credential lines are printed only in SDK mode. A null field shows as "null" inside its
        // brackets.
        if (actionType == 2){
            stringBuilder.append("\njrttAppId:[" + jrttAppId + "]");
            stringBuilder.append("\ngdtUserActionSetId:[" + gdtUserActionSetId + "]");
            stringBuilder.append("\ngdtAppSecretKey:[" + gdtAppSecretKey + "]");
            stringBuilder.append("\nkshouAppId:[" + kshouAppId + "]");
            stringBuilder.append("\nkshouAppName:[" + kshouAppName + "]");
            stringBuilder.append("\npddAppId:[" + pddAppId + "]");
            stringBuilder.append("\npddAppSecret:[" + pddAppSecret + "]");
        }
        return stringBuilder.toString();
    }

}
