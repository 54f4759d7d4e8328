/*
 * Initializes the Umeng analytics SDK and exposes the initialized flag that the reporting code
 * checks before calling MobclickAgent. init turns on logging in debuggable builds, runs
 * UMConfigure.init and forwards activity resume and pause to MobclickAgent. Only after those steps
 * does it set initialized. If the Umeng classes are absent, the NoClassDefFoundError is caught and
 * the flag stays false. getDeviceInfo builds a small JSON string of device identifiers and is
 * called from init in debuggable builds.
 */
package umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 启动umeng统计点
 */
public class UmengSdk {

    public static final String TAG = "UMAgent";

    /**
     * Set only at the end of a successful init. UmengEventBuilder.send and the methods here return
     * early while it is false.
     */
    public static boolean initialized;

    /**
     * 初始化友盟统计SDK，可调试时开启日志并输出设备识别信息
     */
    public static void init(Application app, String appKey, String channel) {
        try {
            // Read once and reused both to enable logging and to decide whether to collect device
            // info.
            boolean debug = MachineUtils.isDebuggable(app);
            if (debug) {
                UMConfigure.setLogEnabled(true);
            }
            UMConfigure.init(app, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            registerLifecycle(app);
            //开启进程事件统计
            UMConfigure.setProcessEvent(true);
            Logger.logParts("ToSdk", TAG, "initUmengSDK DONE!", channel);
            // Set after every Umeng call above, so a missing-class error from any of them leaves
            // the flag false.
            initialized = true;
            //调试时，获取设备识别信息
            if (debug) {
                // Must come after the flag is set, because getDeviceInfo returns null while
                // initialized is false.
                getDeviceInfo(app);
            }
        } catch (NoClassDefFoundError error) {
            Logger.logParts("ToSdk", TAG, "initUmengSDK", "没有集成UmengSDK或缺少相关aar");
            error.printStackTrace();
        }
    }


    public static void reportDemoEvent(Context context) {
        if (!initialized) {
            Logger.logParts("ToSdk", TAG, "初始化不成功");
            return;
        }
        // The map mixes strings with an Integer, which onEventObject accepts, unlike the
        // String-only map used by UmengEventBuilder.
        Map<String, Object> map = new HashMap<>();
        map.put("music_type", "popular");//类型
        map.put("singer", "JJ");//歌手
        map.put("song_name", "A_Thousand_Years_Later");//歌名
        map.put("song_price", 100);//价格
        //自定义对象事件统计
        MobclickAgent.onEventObject(context, "play_music", map);
        Logger.logParts("ToSdk", TAG, "onEventObjectDemo", "已上报一条信息", map);
    }


    /**
     * 注册生命周期回调
     */
    private static void registerLifecycle(Application app) {
        // Only resume and pause are forwarded to MobclickAgent; the other callbacks are left
        // empty.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }


    /**
     * 友盟设备信息
     */
    public static String getDeviceInfo(Context context) {
        if (!initialized) {
            Logger.logParts("ToSdk", TAG, "初始化不成功");
            return null;
        }
        // Stays null if either DeviceConfig call throws, so callers get null both before
        // initialization and on failure.
        String json = null;
        try {
            //收集设备识别信息 {"device_id": "values","mac": "values"}
            json = "{"
                    + "\"device_id\":\"" + DeviceConfig.getDeviceIdForGeneral(context) + "\","
                    + "\"mac\":\"" + DeviceConfig.getMac(context) + "\""
                    + "}";
            Logger.logParts("ToSdk", TAG, "getDeviceInfo", "设备识别信息", json);
        } catch (Exception e) {
        }
        return json;
    }
}
