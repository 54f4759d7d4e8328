/*
 * Shows the result of a cash reward: the amount just added, the current balance, how much is still
 * needed to reach 100, rotating tips and a native ad below the content. showResultDialog sets
 * increaseAmount and isCheckIn before show(), and onCreate reads both. isCheckIn chooses between
 * two event ids for both the display event sent in onCreate and the earn-more click event. The ad
 * loads asynchronously, so the detached flag and adController let the load callback and
 * onDetachedFromWindow agree on who destroys the controller.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ViewAnimUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ad.sdk.model.AdManager;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;
import ad.sdk.model.nativead.NativeAdListener;
import ads.config.AdConfigManager;
import app.sdk.withdraw.adapter.TextCarouselAdapter;
import sdk.core.dialog.BaseDialog;
import sdk.core.user.UserInfoManager;

public class WithdrawResultDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Amount added by this reward, printed with two decimals in onCreate.
     */
    private float increaseAmount;
    private View earnMoreButton;
    private ViewGroup adContainer;
    /**
     * Held only after a load that arrived while attached, so onDetachedFromWindow can destroy it;
     * stays null if no ad loads or it arrives too late.
     */
    private NativeAdController adController;
    /**
     * Set on detach so a late onAdLoaded destroys its controller instead of showing it for a
     * closed dialog.
     */
    private boolean detached;

    private boolean isCheckIn;

    public WithdrawResultDialog(@NonNull Context context) {
        super(context);
    }

    private void loadAd() {

        // Final so the listener's onClosed can reuse the same slot config to preload the next ad.
        final AdSlotConfig config = new AdSlotConfig.Builder()
            .setTitle("YOUR_AD_PLACEMENT_ID")
            .setSummary("信息流-现金红包-结果")
            .setSlotType(4)
            .build();

        AdManager.getInstance().loadAd(getActivity(), config, new NativeAdListener() {

            @Override
            public void onAdLoaded(NativeAdController controller, AdInfo2 adInfo, boolean isCache) {
                if (detached) {
                    controller.onDestroy();
                    return;
                }
                adController = controller;
                controller.show(getActivity());
            }

            @Override
            public void onViewRender(View adView) {
                // The rendered ad is stretched to the container width and keeps its own height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(adView, params);
            }

            @Override
            public void onAdError(AdErrorInfo error) {

            }

            @Override
            public void onClosed() {
                // After the ad closes, the content card loses its bottom margin and its ABOVE rule
                // (a subject of 0 clears it) and is centred vertically instead of sitting above
                // the ad area.
                View view = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(layoutParams);
                AdManager.getInstance().preloadNativeAd(getActivity(), config);
            }

            @Override
            public void onAdClicked(View ad) {

            }
        });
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
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Reports one of two click events by isCheckIn, then closes; unlike the fragment dialogs
        // no exit broadcast is sent.
        if (id == R.id.btn_earn_more) {
            String eventId = this.isCheckIn
                ? "1000000029"
                : "1000000030";
            ReportParams reportParams = new ReportParams.Builder().setEventId(eventId).build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
            dismiss();
        } else if (id == R.id.close_iv) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvIncreaseCash = findViewById(R.id.tv_increase_cash);
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 1.5 prints
        // as 1.50.
        tvIncreaseCash.setText(
            getContext().getString(R.string.to_wd_plus_x_rmb, String.format(Locale.US, "%.2f", increaseAmount)));
        TextView tvBalance = findViewById(R.id.tv_balance);
        tvBalance.setText(getContext()
            .getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", UserInfoManager.getInstance().getBalance())));

        TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        float balance = UserInfoManager.getInstance().getBalance();
        // The remaining amount is measured against 100: a balance of 37.5 shows 62.50; at 100 or
        // more the line turns INVISIBLE, which still reserves its space in the layout.
        if (balance < 100) {
            float needBalance = 100 - balance;
            tvEarnMoreAvailable.setText(getContext()
                    .getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", needBalance)));
        } else {
            tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> tips;
        if (AdConfigManager.getWithdrawConfig() != null && ! TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            // Split on a literal | character, so a|b|c gives three tips; Arrays.asList returns a
            // fixed-size list over the split array.
            tips = Arrays.asList(AdConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        } else {
            // Three local tips are used when there is no withdraw config or its carousel text is empty.
            tips = new ArrayList<>();
            tips.add(getContext().getString(R.string.to_wd_tips_1));
            tips.add(getContext().getString(R.string.to_wd_tips_2));
            tips.add(getContext().getString(R.string.to_wd_tips_3));
        }
        carouselView.setAdapter(new TextCarouselAdapter(tips));
        carouselView.startFlipping();

        findViewById(R.id.close_iv).setOnClickListener(this);

        earnMoreButton = findViewById(R.id.btn_earn_more);
        earnMoreButton.setOnClickListener(this);
        // The animation started here is cleared in onDetachedFromWindow through earnMoreButton.
        ViewAnimUtils.startAnimation(earnMoreButton);

        // onClick has no branch for iv_bg, so taps on the background are taken by it and do not
        // close the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);

        // Must be assigned before loadAd, because onViewRender adds the ad view to this container.
        adContainer = findViewById(R.id.fl_ad_container);
        loadAd();

        String  showEventId = this.isCheckIn ? "1000000027" : "1000000028";
        ReportParams showReportParams = new ReportParams.Builder().setEventId(showEventId).build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), showReportParams, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        // Both are null-checked because the button may never have been found and the ad may never
        // have loaded.
        if (null != earnMoreButton) {
            earnMoreButton.clearAnimation();
        }
        if (null != adController) {
            adController.onDestroy();
        }
    }

    /**
     * The setters run before show() because onCreate, which show() triggers, reads both values.
     */
    public static void showResultDialog(Activity activity, float increaseAmount,boolean isCheckIn) {
        WithdrawResultDialog dialog = new WithdrawResultDialog(activity);
        dialog.setIncreaseAmount(increaseAmount);
        dialog.setCheckIn(isCheckIn);
        dialog.show();
    }

    public void setIncreaseAmount(float increaseAmount) {
        this.increaseAmount = increaseAmount;
    }

    public void setCheckIn(boolean isCheckIn) {
        this.isCheckIn = isCheckIn;
    }
}
