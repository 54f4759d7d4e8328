/*
 * Presents a yes/no choice with a subtitle showing how much balance is still needed to reach 100,
 * plus a native ad below the content. The caller's StayDialogListener gets onConfirm or onCancel
 * after the dialog dismisses itself, while a tap on rl_root only dismisses. The ad uses the same
 * load and detach handshake as the result dialog, and both onAdError and onClosed re-centre the
 * content. Detaching destroys any loaded controller and preloads the slot again.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.Locale;

import ad.sdk.model.AdManager;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;
import ad.sdk.model.nativead.NativeAdListener;
import sdk.core.dialog.BaseDialog;
import sdk.core.user.UserInfoManager;

public class WithdrawStayDialog extends BaseDialog implements View.OnClickListener {

    private NativeAdController adController;
    private boolean detached;
    private ViewGroup adContainer;
    /**
     * May be null; onClick checks it before each callback.
     */
    private StayDialogListener listener;

    public WithdrawStayDialog(@NonNull Context context, StayDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    private void loadAd() {

        // Final so the anonymous listener's onClosed can reuse it for preloading.
        final AdSlotConfig config = new AdSlotConfig.Builder()
                .setTitle("49c8442579df")
                .setSummary("信息流-现金红包-挽留")
                .setSlotType(3)
                .build();

        AdManager.getInstance().loadAd(getActivity(), config, new NativeAdListener() {

            @Override
            public void onAdClicked(View ad) {
            }

            @Override
            public void onViewRender(View adView) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(adView, params);
            }

            @Override
            public void onAdLoaded(NativeAdController controller, AdInfo2 adInfo, boolean isCache) {
                // A load finishing after detach is destroyed at once rather than shown or kept.
                if (detached) {
                    controller.onDestroy();
                    return;
                }
                adController = controller;
                controller.show(getActivity());
            }

            @Override
            public void onAdError(AdErrorInfo error) {
                // No ad: center the content vertically
                View view = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onClosed() {
                View view = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                view.setLayoutParams(layoutParams);
                // A close both re-centres the content and preloads the slot's next ad through the
                // manager.
                AdManager.getInstance().preloadNativeAd(getActivity(), config);
            }
        });
    }

    @Override
    protected float getDimAmount() {
        // Dim of the area behind the window, on the platform's 0 (none) to 1 (fully dark) scale.
        return 0.8f;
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
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_no == id) {
            // Each button dismisses before notifying, so the listener runs with the dialog already
            // closing; a tap on rl_root closes without calling either method.
            dismiss();
            if (this.listener != null) {
                listener.onCancel();
            }
        } else if (R.id.btn_yes == id) {
            dismiss();
            if (this.listener != null) {
                listener.onConfirm();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before loadAd, since onViewRender adds the ad view to it.
        adContainer = findViewById(R.id.fl_ad_container);

        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);

        TextView tvSubtitle = findViewById(R.id.tv_subtitle);
        float balance = UserInfoManager.getInstance().getBalance();
        // Filled only while the balance is below 100, otherwise the layout's own text stays; a
        // balance of 80 gives 20.00, placed into an HTML string resource and parsed by
        // Html.fromHtml.
        if (balance < 100) {
            float needBalance = 100 - balance;
            tvSubtitle.setText(Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle, String.format(Locale.US, "%.2f", needBalance))));
        }

        loadAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any in-flight load from showing, then destroys a controller that already loaded.
        detached = true;
        if (null != adController) {
            adController.onDestroy();
        }
        AdSlotConfig config = new AdSlotConfig.Builder().setTitle("49c8442579df")
                .setSummary("信息流-现金红包-挽留").build();
        // Requests a preload for the same placement after teardown, whether or not an ad was
        // shown.
        AdManager.getInstance().preloadNativeAd(getActivity(), config);
    }

    public interface StayDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The dialog itself is not returned; callers learn the choice only through the listener.
     */
    public static void showStayDialog(Activity activity, StayDialogListener listener) {
        WithdrawStayDialog dialog = new WithdrawStayDialog(activity, listener);
        dialog.show();
    }
}
