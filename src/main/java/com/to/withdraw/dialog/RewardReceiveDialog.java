/*
 * Shows a cash-reward dialog that grants a red-packet reward either directly or after a rewarded
 * video ad, chosen once in onCreate by WithdrawManager.shouldTriggerWithdraw(). onCreate wires the
 * views, starts loading the ad, listens for the "action_wx_login" local broadcast and preloads the
 * stay dialog's native ad. The receive button, the login broadcast and the stay dialog's confirm
 * all lead to tryReceiveReward. With ads enabled, the server request is sent from the ad's
 * onReward or onPlayStart events, and the requesting flag keeps it to one call. The static
 * ToWithdrawManager.cashRewardCallback is shared state that is told of each ad and reward event
 * and set to null on the close, back and completion paths.
 */
package com.to.withdraw.dialog;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import sdk.core.ActivityStack;
import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialog;
import sdk.core.user.UserInfoManager;
import app.withdraw.model.ToWithdrawManager;
import app.widget.WithdrawManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpCache;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewAnimUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;

public class RewardReceiveDialog extends BaseDialog implements View.OnClickListener, WithdrawStayDialog.StayDialogListener {
    /**
     * Set in onAdLoaded; tryReceiveReward and showPendingAd only play the ad once this is true.
     */
    private boolean adLoaded;
    private RewardVideoAd pendingAd;
    /**
     * Set just before pendingAd.show, so the ad is shown at most once per dialog; together with
     * networkError it marks the retry case in showPendingAd.
     */
    private boolean rewardRequested;
    /**
     * Set before the network call and not reset in this class, so every later requestReward call
     * returns early.
     */
    private boolean requesting;
    private float rewardAmount;
    /**
     * Set in onAdShow, when the ad is shown; clearCallback reads it.
     */
    private boolean adClosed;
    private BroadcastReceiver loginReceiver;
    private boolean adEnabled;
    private boolean dismissWhenAdNotReady;
    private boolean requestDone;
    /**
     * True when requestReward found no network; onAdShow then keeps the dialog open and
     * showPendingAd retries.
     */
    private boolean networkError;
    /**
     * Holds the server's failure message when ads are enabled, so onAdShow can toast it after the
     * ad.
     */
    private String errorMessage;
    private int maxReward;
    private int rewardSource = -1;
    private View receiveButton;

    /**
     * ration becomes rewardAmount and is sent as text to the server, e.g. 0.3f is sent as "0.3";
     * rewardSource replaces the -1 default.
     */
    public RewardReceiveDialog(@NonNull Context context, float ration, int maxReward, int rewardSource) {
        super(context);
        this.rewardAmount = ration;
        this.maxReward = maxReward;
        this.rewardSource = rewardSource;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.displayHeight;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Close opens the stay dialog instead of dismissing; this dialog is its listener, so
        // onConfirm and onCancel come back here.
        if (id == R.id.iv_close) {
            WithdrawStayDialog.showStayDialog(getActivity(), this);

            ReportParams params = new ReportParams.Builder()
                    .setEventId("1000000024")
                    .build();

            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                    params, null);
        } else if (id == R.id.btn_receive) {
            // Not logged in: open login and stop; after login the broadcast receiver calls
            // tryReceiveReward. The click is tracked here because the early return skips the
            // tracking call at the end.
            if (!UserInfoManager.getInstance().isLogin()) {
                ToastUtils.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.startSelf(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            tryReceiveReward();

            ReportParams params = new ReportParams.Builder()
                    .setEventId("1000000023")
                    .build();

            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                    params, null);
        } else if (id == R.id.rl_root) {
            // Callback is told onLoad and then nulled, so it fires once even if back or onCancel
            // follow.
            dismiss();
            if (ToWithdrawManager.cashRewardCallback != null) {
                ToWithdrawManager.cashRewardCallback.onLoad();
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only ACTION_DOWN of the back key notifies the callback, so one press fires it once;
        // returning false lets the dialog's normal back handling run.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (ToWithdrawManager.cashRewardCallback != null) {
                            ToWithdrawManager.cashRewardCallback.onLoad();
                            ToWithdrawManager.cashRewardCallback = null;
                        }
                    }
                }

                return false;
            }
        });

        // Fixed for the dialog's lifetime; every later branch between ad flow and direct request
        // reads this flag.
        adEnabled = WithdrawManager.shouldTriggerWithdraw();
        if (adEnabled) {
            loadAd();
        }
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        receiveButton = findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        ViewAnimUtils.startAnimation(receiveButton);

        ImageView appIcon = (ImageView) findViewById(R.id.iv_icon);
        Drawable appIconDrawable = DeviceInfo.getAppIcon(getContext());
        // Only bitmap icons are rounded, with a 5dp corner radius; other drawable types are shown
        // as they are.
        if (appIconDrawable instanceof BitmapDrawable) {
            int cardRadius = ScreenUtils.dpToPx(5.0F);
            appIcon.setImageBitmap(ImageLoader.getRoundedBitmap(((BitmapDrawable) appIconDrawable).getBitmap(), cardRadius));
        } else {
            appIcon.setImageDrawable(appIconDrawable);
        }
        TextView appNameView = (TextView) findViewById(R.id.tv_app_name);

        // The tip text from config is used only when the config exists and the text is non-empty;
        // otherwise the layout's own text stays.
        if (AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardTips)) {
            TextView textView = findViewById(R.id.tv_tips);
            textView.setText(AdConfigManager.getWithdrawConfig().cashRewardTips);
        }
        appNameView.setText(DeviceInfo.getAppName(getContext()));
        TextView maxRewardView = (TextView) findViewById(R.id.tv_max_reward);
        // maxReward is formatted into the string resource and parsed as HTML, so markup in that
        // resource styles the number.
        maxRewardView.setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));

        findViewById(R.id.iv_close).setOnClickListener(this);
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tryReceiveReward();
            }
        };
        // Registered on the activity's LocalBroadcastManager; onDetachedFromWindow unregisters it
        // there.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));

        preloadStayAd();

        ReportParams params = new ReportParams.Builder()
                .setEventId("1000000019")
                .build();

        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(),
                params, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the receiver so a later login broadcast does not call into this dismissed
        // dialog.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (receiveButton != null) {
            receiveButton.clearAnimation();
        }
    }

    private void requestReward() {
        if (requesting) {
            return;
        }

        boolean connected = MachineUtils.isNetworkAvailable(ActivityStack.getApplication());

        // Offline: networkError is set and requesting stays false, so a later call can try again.
        if (!connected) {
            networkError = true;
            return;
        }

        requesting = true;
        networkError = false;

        String token = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        SdkApiClient.doRedPacketAward(token, String.valueOf(rewardAmount), rewardSource, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // If the response does not parse, balance and result dialog are skipped but the
                // request is still marked done and the dialog dismissed.
                RedpacketInfo redpacketInfo = RedpacketInfo.fromJson(response);
                if (redpacketInfo != null) {
                    // Amount and balance arrive as strings and are parsed to floats; the new
                    // balance is stored before the callback reads it in onAnimate.
                    float rewardMoney = DeviceInfo.parseFloat(redpacketInfo.getAmount());
                    UserInfoManager.getInstance().setBalance(DeviceInfo.parseFloat(redpacketInfo.getBalance()));

                    if (WithdrawManager.config != null) {
                        WithdrawManager.config.setConfig(redpacketInfo.getConfig());
                    }

                    // Stores the time of this successful reward in the "sp_name_withdraw"
                    // preferences.
                    SpCache.getInstance("sp_name_withdraw")
                            .putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                    // The result dialog is only shown while the host activity is still running.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        WithdrawResultDialog.showResultDialog(getActivity(), rewardMoney, false);
                    }

                    if (ToWithdrawManager.cashRewardCallback != null) {
                        ToWithdrawManager.cashRewardCallback.onAnimate(UserInfoManager.getInstance().getBalance(), rewardMoney);
                    }
                }
                // requestDone must be set before clearCallback, which checks it.
                requestDone = true;
                clearCallback();
                dismiss();
            }

            @Override
            public void onFailure(int code, String message) {
                // Without ads the error is shown now; with ads it is kept so onAdShow shows it
                // after the ad.
                if (!adEnabled) {
                    ToastUtils.show(message);
                } else {
                    errorMessage = message;
                }

                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onError(message);
                }
                requestDone = true;
                clearCallback();
                dismiss();
            }
        });

    }

    private void loadAd() {

        AdSlotConfig adSlotConfig = new AdSlotConfig.Builder().setTitle("b0643b954602")
                .setSummary("红包激励")
                .build();

        // Each listener event is forwarded to the shared callback when one is set.
        AdManager.getInstance().loadAd(getActivity(), adSlotConfig, new RewardVideoListenerAdapter() {
            @Override
            public void onReward(AdInfo2 adInfo) {
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onComplete(adInfo);
                }
                // onReward and onPlayStart both call requestReward; the requesting flag makes only
                // the first of them reach the server.
                requestReward();
            }

            @Override
            public void onClosed(AdInfo2 adInfo) {
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onClick(adInfo);
                }
            }

            @Override
            public void onPlayClicked(AdInfo2 adInfo) {
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onSkip(adInfo);
                }
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd, AdInfo2 adInfo, boolean isCache) {
                // Keeps the loaded ad so showPendingAd can play it when the user taps receive.
                adLoaded = true;
                pendingAd = rewardVideoAd;
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onAdReady(rewardVideoAd, adInfo, isCache);
                }
            }

            @Override
            public void onPlayStart(AdInfo2 adInfo) {
                requestReward();
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onLoaded(adInfo);
                }
            }

            @Override
            public void onAdShow(AdInfo2 adInfo) {
                // Marks the ad as shown for clearCallback, then decides whether the dialog may
                // close.
                adClosed = true;
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onAdRequested(adInfo);
                }
                // With a network error the dialog stays open so the user can tap receive and retry
                // through showPendingAd.
                if (networkError) {
                    ToastUtils.show(R.string.to_wd_network_error);
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(errorMessage);
                    }
                    // 关闭弹窗
                    dismiss();
                }
                clearCallback();
                // Loads the next rewarded video for the same slot after this one was shown.
                AdManager.getInstance().preloadRewardVideoAd(getActivity(), adSlotConfig);
            }

            @Override
            public void onPlayEnd(AdInfo2 adInfo) {
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onClose(adInfo);
                }

                // The stay dialog's native ad is loaded again after playback, as in onCreate.
                preloadStayAd();
            }

            @Override
            public void onPlayFailed(AdErrorInfo error, AdInfo2 adInfo) {
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onRewardReady(error, adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdInfo2 adInfo, AdErrorInfo error) {
                if (ToWithdrawManager.cashRewardCallback != null) {
                    ToWithdrawManager.cashRewardCallback.onAdSelected(adInfo, error);
                }
            }
        });
    }

    private void clearCallback() {

        // The callback is cleared only when the request is done and the ad has shown, or ads are
        // off. For example, with ads on and the request finishing first, requestDone is true but
        // adClosed false, so the callback stays until onAdShow calls this again.
        if (requestDone && (adClosed || !adEnabled)) {
            Logger.d("CashReward", "set ToCashRewardCallback null");
            ToWithdrawManager.cashRewardCallback = null;
        }
    }

    private void tryReceiveReward() {
        // When the red-packet interval check fails, nothing happens.
        if (!WithdrawManager.checkRedPacketInterval(getActivity())) {
            return;
        }
        if (!adEnabled) {
            requestReward();
        } else {
            // Ad not yet loaded: a toast says so and the user can tap again later.
            if (adLoaded) {
                showPendingAd();
            } else {
                if (dismissWhenAdNotReady) {
                    dismiss();
                }
                ToastUtils.show(R.string.to_wd_ad_not_ready);
            }
        }
    }

    private void showPendingAd() {
        // 重试
        if (rewardRequested && networkError) {
            boolean connected = MachineUtils.isNetworkAvailable(ActivityStack.getApplication());
            if (!connected) {
                ToastUtils.show(R.string.to_wd_network_error);
                return;
            }
            requestReward();
        }
        // 展示广告
        if (adLoaded && pendingAd != null && !rewardRequested) {
            rewardRequested = true;
            pendingAd.show(getActivity());
        }
    }

    /**
     * Preloads the stay dialog's native ad. It runs on create and after playback ends.
     */
    private void preloadStayAd() {
        // The native ad slot is only preloaded here; the stay dialog shows it.
        AdSlotConfig adSlotConfig = new AdSlotConfig.Builder().setTitle("49c8442579df")
                .setSummary("信息流-现金红包-挽留")
                .build();

        AdManager.getInstance().preloadNativeAd(getActivity(), adSlotConfig);
    }

    @Override
    protected int getLayoutWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onConfirm() {
        // Clicking the receive button reuses onClick, including its login check and event report.
        findViewById(R.id.btn_receive).performClick();
    }

    /**
     * Builds and shows the dialog at once; the parameters go straight to the constructor.
     */
    public static void showDialog(Activity activity, float ration, int maxReward, int rewardSource) {
        RewardReceiveDialog redPacketReceiveDialog = new RewardReceiveDialog(activity, ration, maxReward, rewardSource);
        redPacketReceiveDialog.show();
    }

    @Override
    public void onCancel() {
        // Cancel from the stay dialog closes this dialog, tells the callback onLoad once and
        // clears it.
        dismiss();
        if (ToWithdrawManager.cashRewardCallback != null) {
            ToWithdrawManager.cashRewardCallback.onLoad();
            ToWithdrawManager.cashRewardCallback = null;
        }
    }

}
