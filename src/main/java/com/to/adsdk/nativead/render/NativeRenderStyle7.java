/*
 * Fills the to_layout_native_ad_7 layout with a NativeAdInfo's title, description, button text,
 * source line, logo, an icon and either a video or a main image. renderAd must run first: it looks
 * up and caches the install button, content image area and dislike view, and the getters and
 * getClickViews then return them; before that call they are null. The icon and the media are
 * attached with addView, so calling renderAd twice on the same view appends more children instead
 * of replacing the old ones.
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

public class NativeRenderStyle7 extends NativeRenderStyleBase {
    private static final String logTag = "ToNativeRenderStyleDefault";

    /**
     * These three fields are set by renderAd from the inflated view and read back by the getters
     * and getClickViews.
     */
    private TextView installButton;
    private ViewGroup contentImageArea;
    private View dislikeView;

    public NativeRenderStyle7(int priority) {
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

        titleView.setText(adInfo.getTitle());
        descView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());

        // TextUtils.isEmpty treats null and "" alike, so a missing source hides the line with GONE
        // instead of leaving an empty gap.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            from.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            from.setVisibility(View.GONE);
        }

        Bitmap adLogo = adInfo.getAdLogo();
        logoView.setImageBitmap(adLogo);

        // A ready-made icon view from the ad is used first; otherwise a new ImageView is loaded
        // from the AdChoice icon URL when that is non-empty, else from the regular icon URL.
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

        // getWidth returns 0 until the area has been measured and laid out, so the width passed
        // here depends on when renderAd is called. A non-null result is treated as video and
        // nested in video_lay of to_tt_native_ad_video; null falls back to a static main image.
        View videoView = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (videoView != null) {
            // Inflated with a null root, so the wrapper's own root layout params are not applied
            // and the MATCH_PARENT by WRAP_CONTENT params given to addView below are used instead.
            View view2 = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup video_lay = view2.findViewById(R.id.video_lay);
            video_lay.addView(videoView);
            contentImageArea.addView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView adImage = new ImageView(context);
            new ImageLoader().loadImage(adImage, adInfo.getMainImageUrl());
            // With adjustViewBounds and a WRAP_CONTENT height, the height follows the image's
            // aspect ratio at full width; for example, a 1200x600 image in an area 360 px wide
            // ends up 180 px tall.
            adImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        return R.layout.to_layout_native_ad_7;
    }

    @Override
    public List<View> getClickViews() {
        // Builds a new list on each call. Only the install button and the content image area are
        // included, so the title, icon and description are not in the click set.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(this.installButton);
        clickViewList.add(this.contentImageArea);
        return clickViewList;
    }
}
