/*
 * Tracks the withdraw home-screen widget through one shared instance: which scene asked for it,
 * whether it is placed, and when to refresh it. addWidget records the requesting scene and asks
 * the launcher to pin the widget. onWidgetAdded and onWidgetRemoved then persist the placed flag
 * and the scene in the sp_name_withdraw cache, and report an event tagged with that scene. The
 * scene checks read the withdraw label from the ad config. fetchWithdrawInfo loads coin figures
 * and pushes them into the widget, but only while the cached flag says it is placed.
 */
package app.widget;

import sdk.core.ActivityStack;
import ads.config.AdConfigManager;
import sdk.core.user.UserInfoManager;
import app.withdraw.model.WidgetInfo;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.to.base.common.Logger;
import com.to.base.common.RomUtils;
import com.to.base.common.SpCache;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.withdraw.widget.ToWithdrawWidget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组件管理类
 */
public class WidgetManager {

    /**
     * Scene values passed to addWidget and reported with each widget event.
     */
    public static final String SCENE_1 = "1";
    public static final String SCENE_2 = "2";
    public static final String SCENE_3 = "3";
    public static final String SCENE_4 = "4";

    /**
     * Marker annotation with no members that tags the scene field and parameters.
     */
    public @interface WidgetScene {
    }

    private static final String TAG = "ToWidgetManager";

    public static final WidgetManager INSTANCE = new WidgetManager();

    public static WidgetManager getInstance() {
        return INSTANCE;
    }

    /**
     * 当前的小组件场景
     */
    @WidgetScene
    private String currentScene;

    /**
     * Restores the last stored scene, falling back to "0" when nothing is cached.
     */
    private WidgetManager() {
        // 初始化，先从缓存中获取
        currentScene = SpCache.getInstance("sp_name_withdraw").getString("sp_key_current_widget_scene", "0");
    }

    /**
     * 当组件被添加时触发，记录状态并上报
     */
    public void onWidgetAdded() {
        SpCache spCache = SpCache.getInstance("sp_name_withdraw");
        // Saves the in-memory scene so that the constructor can read it back in a new instance.
        spCache.putString("sp_key_current_widget_scene", currentScene);
        spCache.putBoolean("sp_key_has_widget_added", true);

        ReportParams reportParams = new ReportParams.Builder()
                .setEventId("1000000048")
                .setParam1(currentScene)
                .build();
        // Reported with no callback, so the outcome of the call is not observed.
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
    }

    /**
     * 当组件被移除时触发
     */
    public void onWidgetRemoved() {
        SpCache spCache = SpCache.getInstance("sp_name_withdraw");
        spCache.putBoolean("sp_key_has_widget_added", false);
        // Only the cache is reset to "-1". The in-memory scene is kept, so the report below still
        // carries the scene that added the widget.
        spCache.putString("sp_key_current_widget_scene", "-1");

        ReportParams reportParams = new ReportParams.Builder()
                .setEventId("1000000047")
                .setParam1(currentScene)
                .build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
    }

    /**
     * 场景1：配置项中包含 1 且尚未展示过开屏时返回 true
     */
    public boolean shouldShowSplash() {
        String withdrawLabel = AdConfigManager.getWithdrawLabel();
        if (TextUtils.isEmpty(withdrawLabel)) return false;

        boolean hasSplashShowed = SpCache.getInstance("sp_name_withdraw").getBoolean("sp_key_widget_has_splash_showed",
                false);
        // This is a plain substring test, so any label holding the character 1, such as "1,3",
        // qualifies until the splash flag is stored as true.
        return !hasSplashShowed && withdrawLabel.contains("1");
    }

    /**
     * 场景2：判断配置项中是否包含 2
     */
    public boolean isSceneTwoEnabled() {
        String withdrawLabel = AdConfigManager.getWithdrawLabel();
        if (TextUtils.isEmpty(withdrawLabel)) return false;
        // Uses the same substring rule as shouldShowSplash, without the splash flag.
        return withdrawLabel.contains("2");
    }

    /**
     * 场景3：判断配置项中是否包含 3
     */
    public boolean isSceneThreeEnabled() {
        String withdrawLabel = AdConfigManager.getWithdrawLabel();
        if (TextUtils.isEmpty(withdrawLabel)) return false;
        return withdrawLabel.contains("3");
    }

    /**
     * 请求添加提现小组件
     */
    public void addWidget(Context context, @WidgetScene String targetScene) {
        // 判断是否已存在组件，如果已存在组件，就无需再添加
        if (getInstance().isWidgetAdded()) {
            Logger.log(TAG, "提现widget已经添加，不重复添加");
            return;
        }

        // Set before the pin request so that onWidgetAdded and the report below carry this scene;
        // it is set even when pinning is not possible here.
        currentScene = targetScene;
        // Pinning needs API 26 and a ROM that RomUtils does not mark as unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !RomUtils.isPinUnsupported()) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported()) {
                try {
                    // The request's boolean result is ignored; the event is reported only when
                    // canRequestPinWidget also passes.
                    appWidgetManager.requestPinAppWidget(new ComponentName(context, ToWithdrawWidget
                            .class), null, null);
                    // 数据统计
                    if (canRequestPinWidget(context)) {
                        ReportParams reportParams = new ReportParams.Builder()
                                .setEventId("1000000049")
                                .setParam1(currentScene)
                                .build();
                        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                                reportParams, null);
                    }
                } catch (Exception e) {
                    // Any failure from the pin request or the report is printed and swallowed, and
                    // the scene stays as already set.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 是否已经添加了提现组件
     */
    public boolean isWidgetAdded() {
        return SpCache.getInstance("sp_name_withdraw").getBoolean("sp_key_has_widget_added", false);
    }

    /**
     * 上报后打开App
     */
    public void openApp(Context context, Intent intent) {
        // Reports the open event with the current scene, then brings the app's launch activity
        // forward in a new task.
        ReportParams reportParams = new ReportParams.Builder()
                .setEventId("1000000046")
                .setParam1(currentScene)
                .build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
        // 正常恢复到前台
        Intent launchIntent =
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
    }

    /**
     * 刷新提现组件的信息
     */
    public void fetchWithdrawInfo() {
        // Falls back to an empty user id when no user info is loaded.
        final String uid =
                UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager
                        .getInstance().getUserInfo().getSysUserId() : "";
        // 只有在安装了widget的情况下，才需要获取提现信息并刷新组件
        if (isWidgetAdded()) {
            SdkApiClient.getWithdrawWidgetsConfig(uid, new ApiCallback<String>() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    Logger.log("test_widget", "获取提现信息成功", body);
                    // Fields that are not reached keep the WidgetInfo defaults, because parsing
                    // stops at the first JSONException or NumberFormatException.
                    final WidgetInfo widgetInfo = new WidgetInfo();
                    try {
                        JSONObject data = new JSONObject(body);
                        // optInt yields 0 when the field is missing or not numeric.
                        widgetInfo.totalWithdrawCount = data.optInt("totalWithdrawCount");

                        // optString returns an empty string for a missing key, which makes new
                        // JSONObject throw and stops the parsing here.
                        JSONObject withdrawConfigBo = new JSONObject(data.optString("withdrawConfigBo"));
                        widgetInfo.targetCoin = Integer.valueOf(withdrawConfigBo.optString("gold"));

                        JSONObject redPacketInfoBo = new JSONObject(data.optString("redpacketInfoBo"));
                        widgetInfo.currentCoin = Integer.valueOf(redPacketInfoBo.optString("leftGold"));
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The update runs even when parsing failed, using whatever fields were filled;
                    // new Handler() binds to the looper of the thread running this callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToWithdrawWidget.updateWidget(ActivityStack.getApplication(), widgetInfo);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.log("test_widget", "获取提现信息失败", code, msg);
                }
            });
        }
    }

    /**
     * 判断系统版本是否不低于 26 (O 8.0) 且满足机型条件
     */
    public boolean canRequestPinWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // Java binds && tighter than ||, so on API 26+ isPinDialogRom() alone passes, while the
        // Q-only branch also needs a manager that supports pin requests.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                (RomUtils.isPinDialogRom() || (RomUtils.isPinDialogRomOnQ() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) &&
                        appWidgetManager != null && appWidgetManager.isRequestPinAppWidgetSupported());
    }
}
