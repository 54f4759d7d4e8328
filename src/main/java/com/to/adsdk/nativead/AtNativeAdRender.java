/*
 * Renderer that the ATNative library calls to build a native ad's view. createView records the
 * position and hands back one reused full-size FrameLayout, which renderAdView then fills. Express
 * ads get the ad's own media view. Other ads get a layout from a render style chosen by slot and
 * position, and the banner setting decides whether that style's close view dismisses the ad itself
 * or is handed to the ad with a dislike listener. Dismissing removes the container from its parent
 * and tells the RenderCallback, which the wrapper sets before rendering starts.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativeinfo.CustomNativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderStyleBase;
import com.to.adsdk.nativead.render.NativeRenderStyleYesNo;
import com.to.adsdk.nativead.render.RenderStyleFactory;
import com.to.base.common.DeviceInfo;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;

import java.util.List;

public class AtNativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
    private static final String TAG = "ATNativeRender";
    Context context;
    private NativeRenderStyleBase renderStyle;
    private NativeAd nativeAd;
    int position;
    /**
     * Created on the first createView call and returned by every later call, so all renders
     * through this renderer share one container.
     */
    View adContainer;
    RenderCallback callback;
    private AdSlot2 adSlot;

    public AtNativeAdRender(Context context, NativeAd nativeAd, AdSlot2 adSlot) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.adSlot = adSlot;
    }

    /**
     * Registers on the NativeAd a close-button callback that dismisses the given container; it
     * does nothing when nativeAd is null.
     */
    private void setDislikeListener(final View container) {
        if (nativeAd != null) {
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                    dismissAd(container);
                }
            });
        }
    }


    @Override
    public View createView(Context context, int i) {
        // Stored for renderAdView, which uses it as the style key, and for dismissAd.
        position = i;
        if (adContainer == null) {
            adContainer = new FrameLayout(context);
            adContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return adContainer;
    }

    @Override
    public void renderAdView(final View view, CustomNativeAd customNativeAd) {
        if (customNativeAd.isNativeExpress()) {
            view.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            View mediaView = customNativeAd.getAdMediaView(view, view.getWidth());
            ((ViewGroup) view).addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setDislikeListener(view);
        } else {
            // The position, turned into a string, selects the style, so position 3 asks the
            // factory for style "3". A null style leaves the container empty.
            renderStyle = RenderStyleFactory.createStyle(adSlot, String.valueOf(position));
            // Only the yes/no style reports a show, and it does so before its layout is inflated;
            // the wrapper's callback then marks itself visible.
            if (renderStyle instanceof NativeRenderStyleYesNo) {
                if (callback != null) {
                    callback.onAdShow();
                }
            }
            if (renderStyle != null) {
                // Inflated without a parent so that the layout params passed to addView take
                // effect.
                View nativeExpressView = LayoutInflater.from(context).inflate(renderStyle.getLayoutId(), null);
                ((ViewGroup) view).addView(nativeExpressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                renderStyle.renderAd(context, nativeExpressView, new CustomNativeAdInfo(adSlot, customNativeAd));
                // Visibility is refreshed before it is read below, so a close handler is wired
                // only when the style actually shows its close view.
                renderStyle.refreshDislikeVisibility();
                View dislikeView = renderStyle.getDislikeView();
                if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
                    SdkConfig2 nativeAdConfig = AdConfigManager.getNativeAdConfig();
                    // A missing config counts as banner disabled.
                    boolean showBanner = nativeAdConfig != null ? nativeAdConfig.bannerEnabled : false;
                    // Without banner mode, a click removes the ad at once. With it, the view is
                    // registered as the ad's close view and the dislike callback does the removal.
                    if (!showBanner) {
                        dislikeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                dismissAd(view);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        setDislikeListener(view);
                        customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder().setCloseView(dislikeView).build());
                    }
                }
            }
        }
    }

    private void dismissAd(View container) {
        // When DeviceInfo says to skip, the view stays in place and the callback is not told.
        if (DeviceInfo.shouldSkipDismiss()) {
            return;
        }
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            // At position 8 every child of the parent is cleared, not only this container; at any
            // other position just the container is removed.
            if ("8".equals(String.valueOf(position))) {
                parent.removeAllViews();
            } else {
                parent.removeView(container);
            }
        }
        if (callback != null) {
            callback.onAdClose();
        }
    }


    /**
     * Null until renderAdView has chosen a style; express ads leave the style unset.
     */
    public List<View> getClickViews() {
        if (renderStyle != null) {
            return renderStyle.getClickViews();
        }
        return null;
    }


    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }


    /**
     * onAdShow fires from renderAdView for the yes/no style, and onAdClose fires after a
     * dismissal.
     */
    public interface RenderCallback {
        void onAdShow();

        void onAdClose();
    }


}
