/*
 * Reports whether a WeChat configuration check passed, with a detail text, under the tag "WECHAT".
 */
package app.wechat.check;

public class WechatCheckReport extends CheckReport {

    public WechatCheckReport(){
        tag = "WECHAT";
    }
    public boolean configSuccess;
    public String configDetail;

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("【").append(tag).append("】").append("\n");
        // If configDetail is null, StringBuilder appends the text "null".
        sb.append("config status：").append(configSuccess?"SUCCESS":"FAIL").append("\n")
                .append(configDetail);
        return sb.toString();
    }
}
