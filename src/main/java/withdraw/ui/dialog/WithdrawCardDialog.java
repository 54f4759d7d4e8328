/*
 * Shows a red packet card that the user opens to get a cash award, optionally gated behind a
 * rewarded video ad. onCreate decides through shouldTriggerWithdraw whether ads are used and, if
 * so, starts loading one. Tapping the open button then either requests the award straight away or
 * plays the loaded ad, whose reward and play-start callbacks send the award request. On success
 * the card switches to its opened state and the listener hears the amount and new cash balance; on
 * failure the dialog closes. Ad events and dialog exits are forwarded to the static
 * WithdrawManager.cardRewardListener, and the static cash reward callback is cleared once both the
 * request and the ad display are done.
 */
package withdraw.ui.dialog;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import sdk.core.ActivityStack;
import sdk.core.dialog.BaseDialog;
import sdk.core.user.UserInfoManager;
import app.withdraw.model.ToWithdrawManager;
import sdk.withdraw.RewardListener;
import sdk.withdraw.WithdrawManager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ViewAnimUtils;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SpCache;
import com.to.base.common.ToastUtils;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfig;
import com.to.base.network2.ApiCallback;
import com.to.tosdk.R;

public class WithdrawCardDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Open button; it animates from onCreate until the award arrives or the dialog detaches.
     */
    private ImageView ivOpen;
    /**
     * Rewarded video handed over by onAdLoaded; tryShowAd plays it at most once, guarded by
     * rewardClaimed.
     */
    private RewardVideoAd pendingAward;
    private boolean awardReady;

    private TextView btnContinue;
    /**
     * Set once in onCreate. When false no ad is loaded, the open button requests the award
     * directly, and failure messages are toasted at once instead of being held in errorMessage.
     */
    private boolean adEnabled;

    /**
     * Set just before the ad is shown so later taps cannot play it again; together with
     * networkError it marks an ad that was watched but whose award request never went out.
     */
    private boolean rewardClaimed;
    /**
     * True when requestCashReward found no network and sent nothing; cleared when a request is
     * actually sent.
     */
    private boolean networkError;
    /**
     * Never cleared, so once a request has been sent every later call to requestCashReward returns
     * at once; this keeps the onReward and onPlayStart triggers from sending two requests.
     */
    private boolean requesting;
    /**
     * Failure message held while ads are enabled, toasted later in onAdShow.
     */
    @Nullable
    private String errorMessage;

    private ImageView ivCard;
    private TextView tvCardResult;
    private TextView tvAvailable;
    /**
     * Set when the ad is shown; one of the two conditions releaseCallback waits for.
     */
    private boolean loadFinished;
    /**
     * Set in both request callbacks; the other condition releaseCallback waits for.
     */
    private boolean requestDone;

    public WithdrawCardDialog(@NonNull Context context) {
        super(context);
    }
    /**
     * Clears ToWithdrawManager.cashRewardCallback only when the request has finished and either
     * the ad has been shown or ads are off. It is called from both request callbacks and from
     * onAdShow because the request and the ad display can finish in either order; a request that
     * succeeds before onAdShow leaves the callback in place until onAdShow runs.
     */
    private void releaseCallback() {
        if (requestDone) {
            if (loadFinished || !adEnabled) {
                Logger.log("CashReward", "set ToCashRewardCallback null");
                ToWithdrawManager.cashRewardCallback = null;
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_card;
    }

    public static void show2(Activity context) {
        WithdrawCardDialog dialog = new WithdrawCardDialog(context);
        dialog.show();
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }


    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.displayHeight;
    }

    /**
     * 请求开红包奖励
     */
    private void requestCashReward() {
        if (requesting) {
            return;
        }
        // With no network nothing is sent and requesting stays false, so tryShowAd can retry
        // later; networkError lets onAdShow and tryShowAd report the problem.
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            networkError = true;
            return;
        }
        requesting = true;
        networkError = false;
        SdkApiClient.doCostAward(UserInfoManager.getInstance().getToken(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int i, String s) {
                // A null parse result skips every update and the listener, but requestDone is
                // still set and the refresh broadcast still goes out.
                RedpacketInfo info = RedpacketInfo.fromJson(s);
                if (info != null) {
                    // 更新用户信息
                    UserInfoManager.getInstance().updateUserInfo(info);
                    // Parsed before any views are touched; it is passed to the listener, amount
                    // first, together with the balance that updateUserInfo has just refreshed.
                    float amount = DeviceInfo.parseFloat(info.getAmount());
                    // 更新配置内容
                    WithdrawConfig withdrawConfig = app.widget.WithdrawManager.config;
                    // The shared withdraw config is updated only when it has already been loaded.
                    if (withdrawConfig != null) {
                        withdrawConfig.setConfig(info.getConfig());
                    }
                    // 记录开红包的时间
                    SpCache.getSp("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis());
                    // Views are updated only while the dialog still has an activity; the listener
                    // call below runs either way.
                    if (getActivity() != null) {
                        ivOpen.clearAnimation();
                        ivOpen.setVisibility(View.INVISIBLE);
                        tvAvailable.setVisibility(View.INVISIBLE);
                        ivCard.setImageResource(R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        // The amount string from the response is formatted into to_wd2_x_rmb_card
                        // unchanged.
                        tvCardResult.setText(getActivity().getString(R.string.to_wd2_x_rmb_card, info.getAmount()));
                        tvCardResult.setVisibility(View.VISIBLE);
                        btnContinue.setVisibility(View.VISIBLE);
                    }
                    RewardListener rewardListener = WithdrawManager.cardRewardListener;
                    if (rewardListener != null) {
                        rewardListener.onReward(amount, (float) UserInfoManager.getInstance().getCashBalance());
                    }
                }
                requestDone = true;
                releaseCallback();
                // Local broadcast of action_refresh_user_ino goes out after every successful
                // response, even one that could not be parsed.
                LocalBroadcastManager.getInstance(ActivityStack.getApplication()).sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure(int code, String msg) {
                // With ads on, the message is kept so onAdShow can toast it; without ads it is
                // shown now.
                if (adEnabled) {
                    errorMessage = msg;
                } else {
                    ToastUtils.showToast(msg);
                }

                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onFailure(msg);
                }

                requestDone = true;
                releaseCallback();
                // The dialog closes on every failure, after the listener has the message.
                dismiss();
            }
        });
    }


    /**
     * 加载开红包广告
     */
    private void loadAd() {
        // The same slot config is reused in onAdShow to preload another ad.
        AdSlotConfig adSlotConfig = new AdSlotConfig.Builder().setTitle("b0643b954602").setSummary("红包激励").build();
        // Each callback reads cardRewardListener fresh, because onClick and the Back key can set
        // it to null at any time.
        AdManager.getInstance().loadAd(getActivity(), adSlotConfig, new RewardVideoListenerAdapter() {
            @Override
            public void onReward(AdInfo2 adInfo) {
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onSkip(adInfo);
                }
                // Both onReward and onPlayStart request the award; whichever runs first sends it
                // and the requesting flag turns the other into a no-op, unless the first found no
                // network.
                requestCashReward();
            }

            @Override
            public void onClosed(AdInfo2 adInfo) {
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onClicked(adInfo);
                }
            }

            @Override
            public void onPlayClicked(AdInfo2 adInfo) {
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onExpose(adInfo);
                }
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd, AdInfo2 adInfo, boolean b) {
                // Marks the ad ready; onOpenClicked plays it only once this is true.
                awardReady = true;
                pendingAward = rewardVideoAd;
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onComplete(rewardVideoAd, adInfo, b);
                }
            }

            @Override
            public void onPlayStart(AdInfo2 adInfo) {
                // Requests as soon as playback starts, so the award can arrive before the video
                // ends.
                requestCashReward();
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onClosed(adInfo);
                }
            }

            @Override
            public void onAdShow(AdInfo2 adInfo) {
                loadFinished = true;
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onVerify(adInfo);
                }
                // 判断是否网络错误，如果是则弹出网络错误Toast
                if (networkError) {
                    ToastUtils.showToast(R.string.to_wd_network_error);
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(errorMessage);
                }
                // The request may already have finished while the ad was loading or playing, so
                // the static callback is released here too.
                releaseCallback();
                // Preloads another ad for the same slot config once this one is on screen.
                AdManager.getInstance().preloadRewardVideoAd(getActivity(), adSlotConfig);
            }

            @Override
            public void onPlayEnd(AdInfo2 adInfo) {
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onShown(adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdErrorInfo adErrorInfo, AdInfo2 adInfo) {
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onReady(adErrorInfo, adInfo);
                }
            }

            @Override
            public void onPlayFailed(AdInfo2 adInfo, AdErrorInfo adErrorInfo) {
                RewardListener rewardListener = WithdrawManager.cardRewardListener;
                if (rewardListener != null) {
                    rewardListener.onPrepared(adInfo, adErrorInfo);
                }
            }
        });
    }

    private void onOpenClicked() {
        // 先判断抢红包间隔时长
        if (!app.widget.WithdrawManager.checkRedPacketInterval(getActivity())) {
            return;
        }
        // 未开启广告则直接请求
        if (!adEnabled) {
            requestCashReward();
            return;
        }
        // 广告未准备就提示用户
        if (awardReady) {
            tryShowAd();
        } else {
            ToastUtils.showToast(R.string.to_wd_ad_not_ready);
        }

    }

    /**
     * 尝试播放广告，必要时重新发起请求
     */
    private void tryShowAd() {
        // A retry is needed only when an ad was already shown but the request found no network;
        // the show step below then does nothing because rewardClaimed is true.
        if (rewardClaimed && networkError) {
            // 广告已播放，但是网络请求异常，重新发起请求
            if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
                // 无网络提示网络异常
                ToastUtils.showToast(R.string.to_wd_network_error);
                return;
            }
            // 有网络，则重新尝试发起请求
            requestCashReward();
        }
        // All three conditions must hold; rewardClaimed is set before show so a second tap cannot
        // replay the ad.
        if (awardReady && pendingAward != null && !rewardClaimed) {
            rewardClaimed = true;
            pendingAward.show(getActivity());
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // rl_root, continue and close all close the dialog; iv_bg also uses this listener but
        // matches no id, so its taps are only tracked.
        if (R.id.rl_root == id || R.id.btn_continue_earn == id || R.id.iv_close == id) {
            dismiss();
            RewardListener rewardListener = WithdrawManager.cardRewardListener;
            if (rewardListener != null) {
                // The listener hears onStart once and is then cleared, so later ad callbacks
                // forwarded from this dialog reach no listener.
                rewardListener.onStart();
                WithdrawManager.cardRewardListener = null;
            }
        } else if (R.id.iv_open == id) {
            // 打开红包
            onOpenClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 监听返回按钮
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down of Back notifies and clears the listener; returning false
                // leaves the dialog's default Back handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    RewardListener rewardListener = WithdrawManager.cardRewardListener;
                    if (rewardListener != null) {
                        rewardListener.onStart();
                        WithdrawManager.cardRewardListener = null;
                    }
                }
                return false;
            }
        });
        // Decided once per dialog; onOpenClicked, the failure callback and releaseCallback all
        // read it.
        adEnabled = app.widget.WithdrawManager.shouldTriggerWithdraw();
        // 开启广告时加载广告
        if (adEnabled) {
            loadAd();
        }
        ivCard = findViewById(R.id.iv_card);
        tvCardResult = findViewById(R.id.tv_card_result);
        tvAvailable = findViewById(R.id.tv_wd_available);
        ivOpen = findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);
        // The animation is stopped in the success callback and in onDetachedFromWindow.
        ViewAnimUtils.startAnimation(ivOpen);
        btnContinue = findViewById(R.id.btn_continue_earn);
        btnContinue.setOnClickListener(this);
        ImageView ivAppIcon = findViewById(R.id.iv_app_icon);
        Drawable appIcon = DeviceInfo.getAppIcon(getContext());
        // Bitmap icons are drawn with 12 dp rounded corners; any other drawable type is set
        // unrounded.
        if (appIcon instanceof BitmapDrawable) {
            ivAppIcon.setImageBitmap(ImageLoader.getRoundedBitmap(((BitmapDrawable) appIcon).getBitmap(), ScreenUtils.dpToPx(12f)));
        } else {
            ivAppIcon.setImageDrawable(appIcon);
        }

        TextView tvAppName = findViewById(R.id.tv_app_name);
        String str = getContext().getString(R.string.to_wd2_card_reward_tips, DeviceInfo.getAppName(getContext()));
        tvAppName.setText(str);

        // 显示余额
        TextView tvCardBalance = findViewById(R.id.tv_card_balance);
        // Both balances are shown as read at creation and are not refreshed in this dialog after
        // the award arrives.
        String cardBalance = getContext().getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getCashBalance()));
        tvCardBalance.setText(cardBalance);
        TextView tvRedPacketBalance = findViewById(R.id.tv_red_packet_balance);
        String redPacketBalance = getContext().getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalanceAmount()));
        tvRedPacketBalance.setText(redPacketBalance);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // ivOpen is null if onCreate never bound the views, hence the check.
        if (ivOpen != null) {
            ivOpen.clearAnimation();
        }
    }

}
