/*
 * Renders a native ad into to_layout_native_ad_6 with its title, description, button text, source
 * line, logo bitmap, an icon and either a video view or a main image. renderAd looks up and caches
 * the install button, content image area and dislike view, which getInstallButton, getDislikeView
 * and getClickViews return afterwards; they stay null until renderAd has run. RenderStyleFactory
 * creates this style for sort index 6.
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

import com.to.adsdk.nativeinfo.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyleDefault2 extends NativeRenderStyleBase {
    /**
     * This is the same tag string as NativeRenderStyle7 uses, so log lines from the two styles
     * cannot be told apart by tag.
     */
    private static final String logTag = "ToNativeRenderStyleDefault";

    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeView;

    public NativeRenderStyleDefault2(int priority) {
        super(priority);
    }

    @Override
    public TextView getInstallButton() {
        return this.installButton;
    }

    @Override
    public void renderAd(Context context,
                         View nativeView,
                         NativeAdInfo adInfo) {
        // findViewById returns null for any id that is absent from nativeView, so the view must be
        // inflated from the layout returned by getLayoutId.
        installButton = nativeView.findViewById(R.id.native_ad_install_btn);
        contentImageArea = nativeView.findViewById(R.id.native_ad_content_image_area);
        dislikeView = nativeView.findViewById(R.id.btn_dislike);

        TextView titleView = nativeView.findViewById(R.id.native_ad_title);
        TextView descView = nativeView.findViewById(R.id.native_ad_desc);
        TextView from = nativeView.findViewById(R.id.native_ad_from);
        ViewGroup adIconContainer = nativeView.findViewById(R.id.native_ad_image);
        ImageView logoView = nativeView.findViewById(R.id.native_ad_logo);

        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());

        // A null or empty source hides the line with GONE; TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            from.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }

        Bitmap adLogo = adInfo.getAdLogo();
        logoView.setImageBitmap(adLogo);

        // Icon order: the ad's own icon view first; otherwise a new ImageView is loaded from the
        // AdChoice icon URL if it is non-empty, else from the regular icon URL.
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

        // getWidth is 0 before the area has been laid out. A non-null result is treated as video
        // and wrapped; null falls back to the main image.
        View videoView = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (videoView != null) {
            // Inflated with a null root, so the wrapper's root params are not applied and the
            // MATCH_PARENT by WRAP_CONTENT params passed to addView are used.
            View view2 = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup video_lay = view2.findViewById(R.id.video_lay);
            video_lay.addView(videoView);
            contentImageArea.addView(view2, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView adImage = new ImageView(context);
            new ImageLoader().loadImage(adImage, adInfo.getMainImageUrl());
            // Keeps the aspect ratio under WRAP_CONTENT height; for example, a 800x400 image in a
            // 320 px wide area becomes 160 px tall.
            adImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adImage.setLayoutParams(layoutParams);
            contentImageArea.addView(adImage, layoutParams);
        }
    }

    @Override
    public View getDislikeView() {
        return this.dislikeView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_6;
    }

    @Override
    public List<View> getClickViews() {
        // Fresh list per call with only the install button and content area, both null before
        // renderAd.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(this.installButton);
        clickViewList.add(this.contentImageArea);
        return clickViewList;
    }
}
