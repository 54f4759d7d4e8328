/*
 * Builds a native ad view for TANativeAdRender from a render style picked by slot and by mapped
 * source type. It inflates that style's layout and fills it from a TaNativeAdInfo. The style is
 * kept in a field, so the accessor methods return its views only after Lll1(Context,
 * TANativeAdData) has run and found a style.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tasdk.api.TAAdInfo;
import com.tasdk.api.nativead.TANativeAdData;
import com.tasdk.api.nativead.TANativeAdRender;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativeinfo.TaNativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderStyleBase;
import com.to.adsdk.nativead.render.RenderStyleFactory;
import com.to.adsdk.loader.TAAdLoader;

import java.util.List;

public class TaNativeAdViewRender implements TANativeAdRender {

    private NativeRenderStyleBase renderer;
    private AdSlot2 adSlot;
    private TAAdInfo adInfo;

    public TaNativeAdViewRender(AdSlot2 slot, TAAdInfo adInfo) {
        this.adSlot = slot;
        this.adInfo = adInfo;
    }

    // builds the ad view from the render style configured for the ad source
    public ViewGroup Lll1(Context context, TANativeAdData nativeAdData) {
        // Each call replaces the stored style, so the accessors follow the latest build.
        renderer = RenderStyleFactory.createStyle(adSlot, TAAdLoader.getInstance().mapSourceType(adInfo.getSourceType()));
        ViewGroup view = null;
        if (renderer != null) {
            view = (ViewGroup) LayoutInflater.from(context).inflate(renderer.getLayoutId(), null);
            renderer.renderAd(context, view, new TaNativeAdInfo(adSlot, nativeAdData));
        }
        // Null when the factory gives no style for this slot and source.
        return view;
    }

    // install button of the rendered view
    public TextView l1Lll() {
        // Null before any build, or when no style was found.
        return renderer !=null? renderer.getInstallButton():null;
    }

    // dislike view of the rendered view
    public View lil() {
        return renderer !=null? renderer.getDislikeView():null;
    }

    // clickable views of the rendered view
    public List<View> Lll1() {
        return renderer !=null? renderer.getClickViews():null;
    }

}
