/*
 * Connects the shared ActionConfig to the PAPAction SDK as one channel under BaseChannel. init
 * checks that both pdd credentials are present, then initializes the SDK with the application from
 * ActivityStack. It then sets the inherited initialized flag and reports the outcome through
 * reportResult. Purchase and register events call init first, so the SDK is initialized on demand,
 * and then forward the event to PAPActionHelper. Start and active events do nothing for this
 * channel.
 */
package channel.action;

import android.text.TextUtils;

import com.to.base.common.Logger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import sdk.core.ActivityStack;

public class PddActionSdk extends BaseChannel {
    private static final String TAG = "ACTION_SDK_PDD";

    public PddActionSdk(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean autocall) {
        // Later calls return here without reporting again, so a successful init is reported only
        // once.
        if (initialized) {
            Logger.log(
                    "ToSdk",
                    "TO_ACTION",
                    TAG,
                    "已经初始化!"
                    );
            return;
        }
        // Missing credentials report failure and leave initialized false, so each later event runs
        // the check and reports again.
        if (TextUtils.isEmpty(config.pddAppId) || TextUtils.isEmpty(config.pddAppSecret)) {
            Logger.log(
                    "ToSdk",
                    "TO_ACTION",
                    TAG,
                    "拼多多pddAppId或pddAppSecret为空!"
            );
            reportResult(false, "拼多多pddAppId或pddAppSecret为空!");
            return;
        }
        try {
            Logger.log(
                    "ToSdk",
                    "TO_ACTION",
                    TAG,
                    "初始化拼多多回传SDK Begin"
            );
            PAPAction.init(ActivityStack.getApplication(),
                    config.pddAppId, config.pddAppSecret, true);
            Logger.log(
                    "ToSdk",
                    "TO_ACTION",
                    TAG,
                    "初始化拼多多回传SDK End"
            );
        } catch (NoClassDefFoundError e) {
            // A missing SDK class surfaces as NoClassDefFoundError, which is an Error and not an
            // Exception. It is caught here so the host app keeps running, and the failure is
            // reported with a hint about the packaged resource.
            e.printStackTrace();
            Logger.log(
                    "ToSdk",
                    "TO_ACTION",
                    TAG,
                    e.getMessage()
            );
            reportResult(false,"NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
            return;
        }
        // Set only after the SDK init call returns, so failed attempts are retried on the next
        // event.
        initialized = true;
        reportResult(true, "");
    }

    @Override
    public void onStartApp() {
    }

    @Override
    public void onActive() {
    }

    @Override
    public void onPurchase() {
        // The result of init is not checked, so the event call below runs either way. A missing
        // SDK class is caught here and only logged, without calling reportResult.
        init(false);
        try {
            Logger.log("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
            PAPActionHelper.onEventOrderWay(0, 1L, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void onRegister() {
        // Uses the same lazy init and the same error handling as onPurchase.
        init(false);
        try {
            Logger.log("ToSdk", "TO_ACTION", TAG, "onEventRegister");
            PAPActionHelper.onEventRegister(0, true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.log("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

}
