/*
 * Builds a text block for the check-report base class, headed with the BASE_INFO tag. It lists,
 * one per line, the app key given at construction, which server environment SdkApiClient.envType
 * selects, whether logging is on, and the HumeSDK version.
 */
package com.to.tosdk.appinfo;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.Logger;
import com.to.base.network2.SdkApiClient;

import app.wechat.check.CheckReport;

public class AppInfoDescriber extends CheckReport {

    private String appKey;

    public AppInfoDescriber(String appKey) {
        // tag is inherited from CheckReport and is printed in brackets as the first line of
        // describe().
        tag = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();

        int env = SdkApiClient.envType;
        String envTypeTips = "未知";
        // Any envType other than the three known constants keeps the unknown label set just above.
        switch (env) {
            case SdkApiClient.ENV_DEBUG:
                envTypeTips = "测试服";
                break;
            case SdkApiClient.ENV_PREVIEW:
                envTypeTips = "灰度服";
                break;
            case SdkApiClient.ENV_RELEASE:
                envTypeTips = "正式服";
                break;
        }

        return sb.append("【").append(tag).append("】")
                .append("\n")
                .append("appKey：").append(appKey)
                .append("\n")
                .append("server：").append(envTypeTips)
                .append("\n")
                .append("log：").append(Logger.isEnabled() ? "开" : "关")
                .append("\n")
                .append("HumeSDK：").append(HumeSDK.getVersion())
                .toString();
    }
}
