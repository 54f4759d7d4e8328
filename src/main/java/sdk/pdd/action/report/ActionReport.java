/*
 * Packages an ActionConfig with an outcome flag and error text as a CheckReport tagged "ACTION".
 * describe() turns these into a multi-line text block.
 */
package sdk.pdd.action.report;

import app.wechat.check.CheckReport;
import channel.action.ActionConfig;

public class ActionReport extends CheckReport {
    public boolean success;
    public ActionConfig config;
    public String errorMessage;

    public ActionReport(ActionConfig config) {
        super();
        this.tag = "ACTION";
        this.config = config;
    }

    @Override
    public String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("【").append(this.tag).append("】").append("\n");
        stringBuilder.append("Status：").append(success ? "SUCCESS" : "FAIL").append("\n");
        // Error text appears only on failure, so a success report omits it even if errorMessage is
        // set.
        if (!success) {
            stringBuilder.append("errorMsg：").append(errorMessage).append("\n");
        }
        // Config details come last, from ActionConfig.toString. A null config yields only the
        // status lines.
        if (null != config)
            stringBuilder.append(config.toString());
        return stringBuilder.toString();
    }
}
