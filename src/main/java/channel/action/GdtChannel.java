/*
 * Sends attribution events through the GDTAction library. init needs both gdtUserActionSetId and
 * gdtAppSecretKey, sets the library up once, and reports success or the reason for failure through
 * reportResult. Unlike KuaishouChannel and ToutiaoChannel, it ignores checkPermission, and its
 * event hooks never call init themselves. Every library call catches NoClassDefFoundError, so a
 * missing library logs the error instead of crashing the app.
 */
package channel.action;

import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.Logger;
import sdk.core.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通回传
 */
public final class GdtChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_GDT";

    public GdtChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventActive");
            JSONObject actionParam = new JSONObject();
            // Activation and app start both log START_APP; audience_type 0 here against 1 in
            // onStartApp is the only difference between the two events.
            actionParam.put("audience_type", 0);
            GDTAction.logAction("START_APP", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    @Override
    public void init(boolean checkPermission) {
        if (initialized) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "已经初始化!");
            return;
        }
        // Missing credentials report failure but leave initialized false, so a later init call
        // tries again.
        if (TextUtils.isEmpty(this.config.gdtUserActionSetId)
                || TextUtils.isEmpty(this.config.gdtAppSecretKey)) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "广点通userActionSetId或appSecretKey为空!");
            reportResult(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "初始化广点通回传SDK Begin");
            GDTAction.init(
                    ActivityStack.getApplication(),
                    this.config.gdtUserActionSetId,
                    this.config.gdtAppSecretKey,
                    this.config.channel);
            Logger.d("ToSdk", ActionManager.TAG, TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
            reportResult(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.x.x.x.aar]资源文件是否缺失");
            return;
        }
        // Set only after GDTAction.init returns normally, so every failed path above can be
        // retried.
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onStartApp() {
        try {
            String eventName = "onEventStartApp";
            Logger.d("ToSdk", ActionManager.TAG, TAG, eventName);
            JSONObject actionParam = new JSONObject();
            actionParam.put("audience_type", 1);
            GDTAction.logAction("START_APP", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    @Override
    public void onPurchase() {
        // purchaseCalled lives only in memory, so PURCHASE is sent at most once per instance and
        // can be sent again after the process restarts. The flag is set before the library call,
        // so a missing-class error still counts as sent.
        if (purchaseCalled) {
            Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventPurchase已经被调用过!");
            return;
        }
        purchaseCalled = true;
        String eventName = "onEventPurchase";
        try {
            Logger.d("ToSdk", ActionManager.TAG, TAG, eventName);
            // Sent with an empty parameter object; no amount or item details are attached.
            GDTAction.logAction("PURCHASE", new JSONObject());
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }

    @Override
    public void onRegister() {
        try {
            String eventName = "onEventRegister";
            Logger.d("ToSdk", ActionManager.TAG, TAG, eventName);
            // Registration goes through ActionUtils with a fixed wechat method and success true,
            // and it is sent on every call.
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
            Logger.d("ToSdk", ActionManager.TAG, TAG, error.getMessage());
        }
    }
}
