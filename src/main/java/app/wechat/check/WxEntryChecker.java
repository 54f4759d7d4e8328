/*
 * Checks in debug builds that the WeChat app id and key are set, and that the package has a
 * WXEntryActivity class that can be resolved as an activity. Results build up in static state
 * across calls, and each run ends by logging a report.
 */
package app.wechat.check;

import sdk.core.ActivityStack;
import app.reward.store.SdkConfig2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.to.base.common.Logger;

public class WxEntryChecker {

    /**
     * Starts true and is only ever set to false, so one failure marks every later report as FAIL.
     */
    private static boolean configOk = true;
    /**
     * Keeps the detail text of all runs; it is never cleared.
     */
    private static StringBuilder sb = new StringBuilder();
    private static boolean initialized;

    public static void flushReport(){
        // Only a checkWxConfig call in a debug build sets the flag, so an earlier flush logs
        // nothing.
        if(initialized){
            WechatCheckReport wechatCheckReport = new WechatCheckReport();
            wechatCheckReport.configSuccess = configOk;
            wechatCheckReport.configDetail = sb.toString();
            ToSdkChecker.check(wechatCheckReport);
        }
    }

    public static void checkWxConfig(){
        if(!Logger.isDebug()){
            return;
        }
        initialized = true;

        // Separates this run's details from earlier runs in the shared buffer.
        if(sb.length()>0){
            sb.append("\n");
        }
        if(TextUtils.isEmpty(SdkConfig2.getAppId()) || TextUtils.isEmpty(SdkConfig2.getAppSecret())) {
            configOk = false;
            String msg = "wxAppId或wxAppKey不能为空";
            sb.append(msg);
        }

        sb.append("wxAppId：").append(SdkConfig2.getAppId()).append("\n");
        // the key is a secret, so only show whether it is set
        String appSecret = SdkConfig2.getAppSecret();
        sb.append("wxAppKey：").append(TextUtils.isEmpty(appSecret) ? appSecret : "******");

        // The entry activity must sit in the app package's wxapi subpackage; for package "pkg" the
        // name is "pkg.wxapi.WXEntryActivity".
        String entryClassFullName = ActivityStack.getApplication().getPackageName()+".wxapi.WXEntryActivity";

        try {
            // Loading the class shows only that it is compiled in; the resolveActivity check below
            // tests the manifest entry separately.
            Class.forName(entryClassFullName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configOk = false;
            sb.append("\n").append(entryClassFullName).append(" not found");
        }
        Intent main = new Intent();
        main.setClassName(ActivityStack.getApplication().getPackageName(),entryClassFullName);
        PackageManager pm = ActivityStack.getApplication().getPackageManager();

        // A null result means no manifest entry matches this component, even when the class
        // exists.
        if(pm.resolveActivity(main,0)==null){
            configOk = false;
            String msg = "请在AndroidManifest.xml里正确配置WXEntryActivity";
            sb.append("\n").append(msg);
        }

        flushReport();
    }
}
