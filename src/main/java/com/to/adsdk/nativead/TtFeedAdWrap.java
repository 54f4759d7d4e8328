/*
 * Wraps a TT feed ad and draws it with one of the app's render styles instead of an SDK template.
 * renderView creates a style, inflates its layout with the context given at construction, fills it
 * from the ad and calls bindInteraction. That method registers the click views, reports show and
 * creative-click codes, sets a download listener and wires the dislike view. Depending on the
 * native ad config, the dislike view either opens the SDK dislike dialog, whose selected option
 * leads to removeAdView, or calls removeAdView at once; removeAdView reports the close code and
 * tells the listener. resume, pause and destroy do nothing.
 */
package com.to.adsdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativeinfo.TtNativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderStyleBase;
import com.to.adsdk.nativead.render.NativeRenderStyleYesNo;
import com.to.adsdk.nativead.render.RenderStyleFactory;
import com.to.adsdk.download.ToTTDownloadListener;
import com.to.adsdk.loader.TTAdLoader;
import com.to.base.common.Logger;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;

import java.util.List;

/**
 * TT信息流广告
 */
public class TtFeedAdWrap extends NativeAdWrap {

    private NativeRenderStyleBase viewHolder;
    private TTFeedAd feedAd;
    /**
     * Built once by renderView; a non-null value stops later calls from inflating and binding
     * again.
     */
    private View feedView;
    private AdListener listener;
    /**
     * The constructor's context, used for inflating, rendering and the dislike dialog. It must be
     * an Activity when the dialog path runs, because it is cast there.
     */
    private Context context;
    private boolean dislikeEnabled;

    public TtFeedAdWrap(Context context, AdSlot2 adSlot, TTFeedAd feedAd) {
        super(adSlot);
        this.context = context;
        this.feedAd = feedAd;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Requires the view to have a parent; it is detached before the close code is reported and the
     * listener notified.
     */
    private void removeAdView(final View interactionView) {
        ViewGroup parent = (ViewGroup) interactionView.getParent();
        parent.removeView(interactionView);
        reportEvent("9000000043");
        if (listener != null) {
            listener.onAdClose();
        }
    }

    private void bindInteraction(final View interactionView) {
        List<View> clickViews = viewHolder.getClickViews();
        // The same list serves as both the click views and the creative views, and the ad view
        // itself is the container.
        feedAd.registerViewForInteraction((ViewGroup) interactionView, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                Logger.log("ToSdk", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Logger.log("ToSdk", "onAdCreativeClick", view == interactionView);
                // Only creative clicks notify the listener and report the click code; onAdClicked
                // just logs.
                if (listener != null) {
                    listener.onAdClick(view);
                }
                reportEvent("9000000042");
                if (view != interactionView && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                Logger.log("ToSdk", "onAdShow");

                reportEvent("9000000041");
            }
        });
        // A download listener tied to this slot is set for every feed ad, whatever its interaction
        // type.
        feedAd.setDownloadListener(new ToTTDownloadListener(adSlot));

        viewHolder.refreshDislikeVisibility();
        View dislikeView = viewHolder.getDislikeView();
        if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
            SdkConfig2 config = AdConfigManager.getNativeAdConfig();
            // A missing config or a false bannerEnabled flag takes the else branch, where a
            // dislike tap removes the ad directly with no dialog.
            boolean dislikeEnabled = config != null && config.bannerEnabled;
            if (dislikeEnabled) {
                if (feedAd != null) {
                    // The dialog is created once at bind time and reused by each dislike tap; if
                    // the SDK returns null, taps only reach the tracking call.
                    final TTAdDislike dislikeDialog = feedAd.getDislikeDialog((Activity) context);
                    if (dislikeDialog != null) {
                        dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                // Any selected option removes the ad, while a cancel leaves it on
                                // screen.
                                removeAdView(interactionView);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                    dislikeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (dislikeDialog != null) {
                                dislikeDialog.showDislikeDialog();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        removeAdView(interactionView);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void renderView(Context context, AdListener listener) {
        this.listener = listener;
        // Unlike the view, the style is created anew on each call, so viewHolder can become a
        // different object from the one that rendered feedView.
        viewHolder = RenderStyleFactory.createStyle(adSlot, "15");
        if (viewHolder instanceof NativeRenderStyleYesNo) {
            setVisible(true);
        }
        if (feedView == null && viewHolder != null) {
            feedView = LayoutInflater.from(this.context).inflate(viewHolder.getLayoutId(), null);
            if (feedAd != null) {
                viewHolder.renderAd(this.context, feedView, new TtNativeAdInfo(adSlot, feedAd));
            }
            bindInteraction(feedView);

            // Delivered once; later calls store the new listener but get no onRenderSuccess.
            this.listener.onRenderSuccess(feedView, adPosition);
        }
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    private void reportEvent(String eventType) {
        TTAdLoader.getInstance().reportLoadEvent(eventType, "11", adSlot);
    }
}
