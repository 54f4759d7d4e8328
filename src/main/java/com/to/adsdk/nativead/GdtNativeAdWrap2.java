/*
 * Wraps a loaded GDT unified native ad so it can be shown with one of the app's render styles.
 * renderView picks a style, inflates its layout, fills it from the ad, wraps it in a
 * NativeAdContainer and binds the ad to it. bindToView then registers the clickable views and an
 * event listener that reports exposure and click codes and refreshes the install button label. It
 * also attaches a dislike handler, when the dislike view is visible, that detaches the container.
 * viewHolder, container and listener are shared by these steps, so updateButtonText and the
 * dislike handler only act once renderView has built the view. resume and destroy pass straight
 * through to the ad object.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativeinfo.GdtNativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderStyleBase;
import com.to.adsdk.nativead.render.NativeRenderStyleYesNo;
import com.to.adsdk.nativead.render.RenderStyleFactory;
import com.to.adsdk.loader.GdtAdLoader;

import ad.sdk.model.AdInfo2;

import java.util.List;

public class GdtNativeAdWrap2 extends NativeAdWrap {

    /**
     * The ad object supplied at construction; renderView, resume, destroy and updateButtonText
     * skip their work when it is null.
     */
    private NativeUnifiedADData nativeAd;
    private AdListener listener;
    private NativeRenderStyleBase viewHolder;
    /**
     * Set on the first successful render and never cleared; a non-null value marks the view as
     * built, so later renderView calls skip inflating and binding.
     */
    private NativeAdContainer container;

    public static final String TAG = "GDTNativeAdWrap";

    public GdtNativeAdWrap2(AdSlot2 adSlot, NativeUnifiedADData adInfo) {
        super(adSlot);
        this.nativeAd = adInfo;
    }

    /**
     * Builds a fresh report object from the loader and this slot on each call; nothing is cached
     * here.
     */
    public AdInfo2 getAdInfo() {
        return GdtAdLoader.getInstance().createReport(adSlot);
    }

    /**
     * Runs once at bind time and again on every status change, so the label follows the app's
     * status. Does nothing until renderView has created the view holder, nor for a style without
     * an install button.
     */
    public void updateButtonText() {
        TextView button = viewHolder != null ? viewHolder.getInstallButton() : null;
        if (nativeAd != null && button != null) {
            if (!nativeAd.isAppAd()) {
                button.setText("浏览");
                return;
            }
            // Each status value maps to its own label. For example, status 4 with progress 37
            // shows "37%", and any unlisted status falls back to the browse label.
            switch (nativeAd.getAppStatus()) {
                case 0:
                    button.setText("下载");
                    break;
                case 1:
                    button.setText("启动");
                    break;
                case 2:
                    button.setText("更新");
                    break;
                case 4:
                    button.setText(nativeAd.getProgress() + "%");
                    break;
                case 8:
                    button.setText("安装");
                    break;
                case 16:
                    button.setText("下载失败，重新下载");
                    break;
                default:
                    button.setText("浏览");
                    break;
            }
        }
    }

    @Override
    public void resume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    private void bindToView(Context context) {
        List<View> clickableViews = viewHolder.getClickViews();
        // Passes the container as the ad's root view and the style's click views as the views that
        // trigger an ad click.
        nativeAd.bindAdToView(context, container, null, clickableViews);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");
                // Status changes arrive only through this listener, so the label keeps following
                // download progress after binding.
                updateButtonText();
            }
        });

        // Sets the first label right away, since no status change need arrive before the button is
        // seen.
        updateButtonText();
        // Visibility is refreshed before the check below because the close handler is attached
        // only to a visible dislike view.
        viewHolder.refreshDislikeVisibility();
        View dislikeView = viewHolder.getDislikeView();
        if (dislikeView == null || dislikeView.getVisibility() != View.VISIBLE) {
            return;
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Needs the container to have been added to a parent by the listener's owner. It
                // is removed before the close code is reported and the listener told.
                ViewGroup parent = (ViewGroup) container.getParent();
                parent.removeView(container);
                reportEvent("9000000043");
                if (listener != null) {
                    listener.onAdClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void renderView(Context context, AdListener listener) {
        if (nativeAd == null) {
            return;
        }
        this.listener = listener;
        // A new style is created on each call until the view is built. The layout is only inflated
        // and bound on the first call that gets a non-null style.
        if (container == null) {
            viewHolder = RenderStyleFactory.createStyle(adSlot, "8");
        }
        // setVisible(true) runs on every call for this style, even after the view has been built.
        if (viewHolder instanceof NativeRenderStyleYesNo) {
            setVisible(true);
        }
        if (container == null && viewHolder != null) {
            View contentView = LayoutInflater.from(context).inflate(viewHolder.getLayoutId(), null);
            viewHolder.renderAd(context, contentView, new GdtNativeAdInfo(adSlot, nativeAd));
            container = new NativeAdContainer(context);
            container.addView(contentView);
            bindToView(context);
            // Later renderView calls store the new listener but never call onRenderSuccess again,
            // so only the first call that builds the view delivers the container.
            this.listener.onRenderSuccess(container, adPosition);
        }
    }

    /**
     * Every report from this class goes through the loader with the same "11" argument and this
     * slot.
     */
    private void reportEvent(String eventType) {
        GdtAdLoader.getInstance().report(eventType, "11", adSlot);
    }

    private void reportError(AdError adError) {
        GdtAdLoader.getInstance().reportError("11", adSlot, adError);
    }

    private void reportDuration(long duration) {
        GdtAdLoader.getInstance().reportLoadTime("11", adSlot, duration);
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }
}
