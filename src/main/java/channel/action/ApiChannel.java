/*
 * Reports attribution events through SdkApiClient instead of a third-party library. Every event
 * hook sends its event name via SdkApiClient.callbackEvent; only activate passes a callback, which
 * parses the JSON reply and stores the matched channel details with AdChannelManager. init does
 * not set anything up for sending: in the main process it only watches whether an OAID appears
 * within five seconds and reports that outcome. Event sending never checks initialized, so events
 * go out whether or not init has run.
 */
package channel.action;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.MachineUtils;
import com.to.base.common.Logger;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.AdChannelManager;
import sdk.core.ActivityStack;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiChannel extends BaseChannel {

    private static final String TAG = "ACTION_API";

    public ApiChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void onActive() {
        Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventActive");
        // Reply fields are read with opt getters, so missing keys become false or empty strings
        // instead of throwing; only a body that is not valid JSON reaches the catch.
        ApiCallback<String> callback = new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    boolean isMatched = jsonObject.optBoolean("isMatched");
                    String channel = jsonObject.optString("channel");
                    String adPlatform = jsonObject.optString("adPlatform");
                    String adChannel = jsonObject.optString("adChannel");
                    String unionSite = jsonObject.optString("unionSite");
                    AdChannelManager.saveChannelInfo(
                            isMatched,
                            channel,
                            adChannel,
                            adPlatform,
                            unionSite
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failed activation replies are dropped, so AdChannelManager.saveChannelInfo is not
            // called and no channel info is written.
            @Override
            public void onFailure(int code, String msg) {
                // NOOP.
            }
        };
        postEvent(ActionEvents.EVENT_ACTIVATE, callback);
    }

    @Override
    public void init(boolean checkPermission) {
        if(initialized){
            Logger.d("ToSdk",ActionManager.TAG,TAG,"已经初始化!");
            return;
        }
        Logger.d("ToSdk", ActionManager.TAG, TAG, "init");
        // Marked before the process check, so in a non-main process init still counts as done, yet
        // no timer starts and no result is reported.
        initialized = true;
        if (MachineUtils.isMainProcess(ActivityStack.getApplication())) {
            // Polls SdkApiClient.oaid every 200 ms for up to 5000 ms. The first tick that sees a
            // non-empty OAID reports success and cancels the timer, so onFinish does not run. If
            // no OAID appears in time, onFinish reports failure.
            new CountDownTimer(5000, 200/*间隔*/) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!TextUtils.isEmpty(SdkApiClient.oaid)) {
                        Logger.d("ToSdk", ActionManager.TAG, TAG, "API归因集成成功", "OAID = " + SdkApiClient.oaid);
                        reportResult(true, "");
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Logger.e("ToSdk", ActionManager.TAG, TAG, "API归因集成 OAID为空");
                    reportResult(false, "OAID为空");
                }
            }.start();
        }
    }

    @Override
    public void onStartApp() {
        Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventStartApp");
        postEvent(ActionEvents.EVENT_START_APP, null);
    }

    @Override
    public void onPurchase() {
        Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventPurchase");
        postEvent(ActionEvents.EVENT_PURCHASE, null);
    }

    @Override
    public void onRegister() {
        Logger.d("ToSdk", ActionManager.TAG, TAG, "onEventRegister");
        postEvent(ActionEvents.EVENT_REGISTER, null);
    }

    /**
     * callback may be null; the start, purchase and register events pass null, so their replies
     * are not read.
     */
    private void postEvent(String event, ApiCallback<String> callback) {
        SdkApiClient.callbackEvent(event, callback);
    }
}
