/*
 * Renders a native ad into to_layout_native_ad_8 in the same way as the other styles, with two
 * differences. A non-zero value from the ad slot's getPriority is painted as the background color
 * of top_bg_lay, and isDislikeHideable is overridden to return false. renderAd caches the install
 * button, content image area and dislike view that the getters and getClickViews return, so it has
 * to run before them. Each renderAd call appends new children to the icon and content containers.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.nativeinfo.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle8 extends NativeRenderStyleBase {
    private static final String logTag = "ToNativeRenderStyle8";

    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeView;

    public NativeRenderStyle8(int priority) {
        super(priority);
    }

    @Override
    public TextView getInstallButton() {
        return this.installButton;
    }

    @Override
    public void renderAd(Context context, View nativeView, NativeAdInfo adInfo) {
        installButton = nativeView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = nativeView.findViewById(R.id.native_ad_content_image_area);
        dislikeView = nativeView.findViewById(R.id.btn_dislike);

        TextView titleView = nativeView.findViewById(R.id.native_ad_title);
        TextView descView = nativeView.findViewById(R.id.native_ad_desc);
        TextView from = nativeView.findViewById(R.id.native_ad_from);
        ViewGroup adIconContainer = nativeView.findViewById(R.id.native_ad_image);
        ImageView logoView = nativeView.findViewById(R.id.native_ad_logo);

        // getPriority is used as a color int here. A value of 0, or a null slot, leaves the
        // layout's own background untouched instead of painting it fully transparent.
        AdSlot2 adSlot = adInfo.getAdSlot();
        if (adSlot != null) {
            int color = adSlot.getPriority();
            if (color != 0) {
                // The lookup is only made when a color is to be applied, and it relies on
                // to_layout_native_ad_8 containing top_bg_lay.
                ViewGroup v = nativeView.findViewById(R.id.top_bg_lay);
                v.setBackgroundColor(color);
            }
        }

        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());

        // A null or empty source hides the line; TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            from.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }

        Bitmap adLogo = adInfo.getAdLogo();
        logoView.setImageBitmap(adLogo);

        // The ad's own icon view is preferred. Failing that, a new ImageView is loaded from the
        // AdChoice icon URL if it is present, otherwise from the regular icon URL.
        View adIconView = adInfo.getAdIconView();
        if (adIconView != null) {
            Logger.log(logTag, "adIconView != null");
            adIconContainer.addView(adIconView, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView adIcon = new ImageView(context);
            adIconContainer.addView(adIcon, new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (!TextUtils.isEmpty(adInfo.getAdChoiceIconUrl())) {
                Logger.log(logTag, "getAdChoiceIconUrl", adInfo.getAdChoiceIconUrl());
                new ImageLoader().loadImage(adIcon, adInfo.getAdChoiceIconUrl());
            } else {
                Logger.log(logTag, "getIconImageUrl", adInfo.getIconUrl());
                new ImageLoader().loadImage(adIcon, adInfo.getIconUrl());
            }
        }

        // contentImageArea.getWidth() is 0 until the area has been laid out. A non-null view is
        // nested in video_lay and then added at full width with wrap-content height; null falls
        // back to a static main image.
        View videoView = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (videoView != null) {
            // A null root means the wrapper's root layout params are not applied; the params
            // passed to addView below take their place.
            View view2 = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup video_lay = view2.findViewById(R.id.video_lay);
            video_lay.addView(videoView);
            contentImageArea.addView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView adImage = new ImageView(context);
            new ImageLoader().loadImage(adImage, adInfo.getMainImageUrl());
            // adjustViewBounds lets the WRAP_CONTENT height follow the image's aspect ratio; for
            // example, a 1000x500 image at 400 px width gives a height of 200 px.
            adImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adImage.setLayoutParams(layoutParams);
            contentImageArea.addView(adImage, layoutParams);
        }

    }

    /**
     * Returns false for this style in place of whatever NativeRenderStyleBase returns for
     * isDislikeHideable.
     */
    @Override
    protected boolean isDislikeHideable() {
        return false;
    }

    @Override
    public View getDislikeView() {
        return this.dislikeView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_8;
    }

    @Override
    public List<View> getClickViews() {
        // A new list on each call, holding only the install button and the content image area.
        // Both entries are null if renderAd has not run yet.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(this.installButton);
        clickViewList.add(this.contentImageArea);
        return clickViewList;
    }
}
