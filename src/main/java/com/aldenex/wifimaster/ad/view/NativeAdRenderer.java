/*
 * Renders a native ad into a layout with description, logo and image slots. renderAd fills the
 * text and logo, then puts either the SDK-supplied icon view or a new ImageView loaded from a URL
 * into the image container, and remembers the whole container. getClickViews returns that
 * container as the only clickable view, so it depends on renderAd having run first; no install
 * button or dislike view is supplied.
 */
package com.aldenex.wifimaster.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.nativeinfo.NativeAdInfo;
import com.to.adsdk.nativead.render.NativeRenderStyleBase;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRenderer extends NativeRenderStyleBase {

    /**
     * Set by renderAd; until then getClickViews returns a list holding null.
     */
    private View adView;

    public NativeAdRenderer(int layoutId) {
        super(layoutId);
    }

    @Override
    public void renderAd(Context context, View container, NativeAdInfo adInfo) {
        adView = container;
        TextView adDescView = container.findViewById(R.id.native_ad_desc);
        ImageView adLogoView = container.findViewById(R.id.native_ad_logo);
        ViewGroup imageContainer = container.findViewById(R.id.native_ad_image);
        adDescView.setText(adInfo.getDescription());
        adLogoView.setImageBitmap(adInfo.getAdLogo());

        // When the SDK supplies its own icon view it is used as is, filling the container;
        // otherwise an image is loaded from a URL.
        View adIconView = adInfo.getAdIconView();
        if (adIconView != null) {
            Logger.log("ToNativeRenderStyleNonStandard", "adIconView != null");
            imageContainer.addView(adIconView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The new image view is added before its image loads, so the container has content of
            // the right size immediately.
            ImageView adImageView = new ImageView(context);
            imageContainer.addView(adImageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Prefer the AdChoice icon, fall back to the regular icon
            if (!TextUtils.isEmpty(adInfo.getAdChoiceIconUrl())) {
                Logger.log("ToNativeRenderStyleNonStandard", "getAdChoiceIconUrl",
                        adInfo.getAdChoiceIconUrl());
                new ImageLoader().load(adImageView, adInfo.getAdChoiceIconUrl());
            } else {
                Logger.log("ToNativeRenderStyleNonStandard", "getIconImageUrl",
                        adInfo.getIconUrl());
                new ImageLoader().load(adImageView, adInfo.getIconUrl());
            }
        }
    }

    @Override
    public List<View> getClickViews() {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);
        return clickViewList;
    }

    @Override
    public TextView getInstallButton() {
        // Returning null here and in getDislikeView means neither control is registered.
        return null;
    }

    @Override
    public View getDislikeView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // Returns a fixed layout regardless of the layoutId passed to the constructor.
        return R.layout.to_layout_native_ad_non_standard;
    }
}
