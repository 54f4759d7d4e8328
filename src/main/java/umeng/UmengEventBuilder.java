/*
 * Collects string parameters for one Umeng event and sends them through MobclickAgent. Callers
 * chain of(eventId), then any setters, then send(). send only logs an error unless
 * UmengSdk.initialized is true, so UmengSdk.init must have succeeded first. All setters write into
 * one map, so a later value for a key replaces an earlier one.
 */
package umeng;

import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import sdk.core.ActivityStack;

/**
 * Umeng event
 */
public class UmengEventBuilder {

    //统计参数：设备型号
    public static final String KEY_MODEL = "model";
    //统计参数：系统版本
    public static final String KEY_SYSTEM_VERSION = "systemVersion";
    //统计参数：耗时
    public static final String KEY_SPEND = "spend";
    //统计参数：壁纸服务存活状态
    public static final String KEY_WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";
    //统计参数：常驻服务存活状态
    public static final String KEY_LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";
    //统计参数：来源
    public static final String KEY_FROM = "from";
    //统计参数：时长
    public static final String KEY_DURATION = "duration";

    /**
     * Same tag text as UmengSdk.TAG.
     */
    public static final String TAG = "UMAgent";

    //事件Id
    private String eventId;
    //事件参数
    private Map<String, String> params;

    private UmengEventBuilder(String eventId) {
        this.eventId = eventId;
        // Each builder gets its own map, so parameters never leak between events.
        this.params = new HashMap<>();
    }

    public static UmengEventBuilder of(String eventId) {
        return new UmengEventBuilder(eventId);
    }

    /**
     * 添加自定义属性
     *
     * @param key   参数key
     * @param value 参数value
     * @return UmengEventBuilder对象
     */
    public UmengEventBuilder addParam(String key, String value) {
        // A null or empty key or value is dropped without notice, unlike setModel and setFrom,
        // which put the value directly.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 添加设备型号信息
     *
     * @return UmengEventBuilder对象
     */
    public UmengEventBuilder setModel(String model) {
        params.put(KEY_MODEL, model);
        return this;
    }


    public void send() {
        if (!UmengSdk.initialized) {
            Logger.logError("ToSdk", TAG, "初始化未初始化或失败");
            return;
        }
        // An empty map selects the overload that sends the event without attributes.
        if (params.size() > 0) {
            MobclickAgent.onEvent(ActivityStack.getApplication(), eventId, params);
        } else {
            MobclickAgent.onEvent(ActivityStack.getApplication(), eventId);
        }
        Logger.logParts("UMAgent", "上传统计：", eventId, params);
    }


    /**
     * 添加来源信息
     *
     * @return UmengEventBuilder对象
     */
    public UmengEventBuilder setFrom(String from) {
        params.put(KEY_FROM, from);
        return this;
    }

    /**
     * 添加时长信息
     *
     * @return UmengEventBuilder对象
     */
    public UmengEventBuilder setDuration(int duration) {
        // Stored as a decimal string, so 45 becomes "45".
        params.put(KEY_DURATION, String.valueOf(duration));
        return this;
    }

    /**
     * 添加设备信息
     *
     * @return UmengEventBuilder对象
     */
    public UmengEventBuilder addDeviceInfo() {
        // Uses the same KEY_MODEL key as setModel, so whichever of the two runs last wins.
        params.put(KEY_MODEL, android.os.Build.MODEL);
        params.put(KEY_SYSTEM_VERSION, android.os.Build.VERSION.RELEASE);
        return this;
    }
}
