/*
 * Exit-confirmation dialog that shows a native ad in its body. ExitDialogManager.show stores the
 * listener and calls showDialog, which passes the ad slot id through the fragment arguments. When
 * the view is created, the slot id is read back, the buttons are bound and a native ad is
 * requested. A loaded ad's controller is kept so that the fragment's pause, resume and destroy
 * reach it. Either button sends a click event, calls the shared ExitDialogManager.listener once,
 * clears it and then dismisses; continuing also preloads the same ad request.
 */
package com.to.tosdk.exitdialog;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;
import ad.sdk.model.nativead.NativeAdListener;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;
import sdk.core.ActivityStack;
import sdk.core.dialog.BaseDialogFragment;
import umeng.UmengEventBuilder;

public class ExitDialogFragment extends BaseDialogFragment {

    /**
     * Argument key that carries the ad slot id from showDialog to onViewCreated.
     */
    private static final String sceneIdKey = "AD_SCENE_ID";

    private ViewGroup adContainer;
    /**
     * Stays null until onAdLoaded accepts an ad, which is why each lifecycle forward below checks
     * it first.
     */
    private NativeAdController adController;

    /**
     * Built in loadAd and reused by preloadNativeAd, so the preload asks for the same slot, size
     * and type as the ad that was shown.
     */
    private AdSlotConfig adRequest;

    /**
     * Preloads the native ad for adRequest through AdManager. Only the cancel button calls this.
     */
    private void preloadNativeAd() {
        AdManager.getInstance().preloadNativeAd(ActivityStack.getApplication(), adRequest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_exit;
    }

    @Override
    protected int getLayoutWidth() {
        // Screen width minus 48dp. loadAd requests the ad at this same width, so the ad matches
        // the dialog.
        return ScreenUtils.displayWidth - ScreenUtils.dpToPx(48.0F);
    }

    @Override
    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isBackKeyDisabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adController != null) {
            adController.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adController != null) {
            adController.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UmengEventBuilder.of("show_quit_popup").send();
        // Reads the slot id that showDialog stored under sceneIdKey, so the fragment is expected
        // to be created through showDialog.
        String adSlotId = getArguments().getString(sceneIdKey);

        bindViews(view);
        loadAd(adSlotId);
    }

    private void loadAd(String adSlotId) {
        // The slot id is passed as the title, and the width is the same as getLayoutWidth; the
        // height is given as 0.
        adRequest = new AdSlotConfig.Builder()
                .setTitle(adSlotId)
                .setSummary("退出应用弹窗")
                .setSize(ScreenUtils.displayWidth - ScreenUtils.dpToPx(48.0F), 0)
                .setSlotType(7)
                .build();

        showAd(adRequest);
    }

    public static void showDialog(FragmentManager fragmentManager, String adSlotId) {
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(sceneIdKey, adSlotId);
        exitDialogFragment.setArguments(bundle);
        exitDialogFragment.show(fragmentManager);
    }

    private void bindViews(View view) {
        adContainer = view.findViewById(R.id.ad_lay);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventBuilder.of("click_quit_popup_confirm_exit").send();
                if (ExitDialogManager.listener != null) {
                    ExitDialogManager.listener.onConfirm();
                    // Cleared after use so the listener runs at most once and is not held after
                    // the dialog closes; each show must pass a new listener.
                    ExitDialogManager.listener = null;
                }

                dismiss();
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventBuilder.of("click_quit_popup_continue_browsing").send();
                if (ExitDialogManager.listener != null) {
                    ExitDialogManager.listener.onCancel();
                    ExitDialogManager.listener = null;
                }

                preloadNativeAd();
                dismiss();
            }
        });
    }

    private void showAd(AdSlotConfig adRequest) {
        AdManager.getInstance().loadAd(getActivity(), adRequest, new NativeAdListener() {
            @Override
            public void onViewRender(View adView) {
                //广告view
                if(adContainer != null){
                    // Old views are removed first, so a repeated render still leaves only one ad
                    // view, full width with wrap-content height.
                    adContainer.removeAllViews();
                    adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdLoaded(NativeAdController controller, AdInfo2 adData, boolean isCache) {
                // An ad that arrives after the fragment is detached, or while its activity is
                // finishing, is neither shown nor stored, so the lifecycle forwards never reach
                // it.
                if(getActivity()!=null&&!getActivity().isFinishing()){
                    adController = controller;
                    controller.show(getActivity());
                }
            }

            // Load errors are ignored; the dialog still works through its buttons without an ad.
            @Override
            public void onAdError(AdErrorInfo errorInfo) {
            }

            @Override
            public void onAdClicked(View adView) {
            }

            @Override
            public void onClosed() {
            }
        });
    }
}
