/*
 * Fills an already-inflated native ad layout from a NativeAdInfo. renderAd looks up child views by
 * id, writes title, description, button text, source label and logo, places an icon, then adds
 * either the ad's own media view, wrapped in a video container, or a main image. The install
 * button, content area and dislike button found there are kept in fields, so getInstallButton,
 * getClickViews and getDislikeView return null entries until renderAd has run. This style also
 * tints the top background from the ad slot, and it keeps the dislike button visible whatever the
 * config says.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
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

public class NativeRenderStyle2 extends NativeRenderStyleBase{

    private final static String LOG_TAG = "ToNativeRenderStyle2";

    // 安装按钮
    private TextView installButton;
    // 内容和媒体等整体
    private ViewGroup contentImageArea;
    // 关闭按钮
    private View dislikeButton;

    public NativeRenderStyle2(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    /**
     * Expects a view whose layout contains every id looked up here; a missing id gives null, and
     * the next setText or addView on it throws. Children are appended, not replaced, so rendering
     * twice into the same view adds a second icon and a second media child.
     */
    @Override
    public void renderAd(Context context, View view, NativeAdInfo adInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);

        TextView titleTextView = view.findViewById(R.id.native_ad_title);
        TextView descriptionTextView = view.findViewById(R.id.native_ad_desc);
        TextView adFrom = view.findViewById(R.id.native_ad_from);
        ViewGroup adSIgnLay = view.findViewById(R.id.native_ad_image);
        ImageView adsLogoImageView = view.findViewById(R.id.native_ad_logo);
        // 顶部背景色，非 0 时生效
        AdSlot2 adSlot = adInfo.getAdSlot();
        // The slot's getPriority value is used as an ARGB color for the top background, and zero
        // means no tint, so the layout's own background stays. For example, 0xFFFF0000 paints the
        // top area opaque red.
        if (adSlot != null) {
            int bgColor = adSlot.getPriority();
            if (bgColor != 0) {
                ViewGroup toTopBgLay = view.findViewById(R.id.top_bg_lay);
                toTopBgLay.setBackgroundColor(bgColor);
            }
        }

        titleTextView.setText(adInfo.getTitle());
        descriptionTextView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());
        // TextUtils.isEmpty is true for both null and "", so the source label is removed with
        // GONE, giving up its space, whenever there is no text.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            adFrom.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }

        adsLogoImageView.setImageBitmap(adInfo.getAdLogo());

        View adIconView = adInfo.getAdIconView();

        // A ready-made icon view from the ad takes priority. Otherwise a plain ImageView fills the
        // slot, and the ad-choice URL is preferred over the generic icon URL.
        if (adIconView != null) {
            Logger.log(LOG_TAG, "adIconView != null");
            adSIgnLay.addView(adIconView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ImageView adSignImageView = new ImageView(context);
            adSIgnLay.addView(adSignImageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (!TextUtils.isEmpty(adInfo.getAdChoiceIconUrl())) {
                Logger.log(LOG_TAG, "getAdChoiceIconUrl", adInfo.getAdChoiceIconUrl());
                new ImageLoader().load(adSignImageView, adInfo.getAdChoiceIconUrl());
            } else {
                Logger.log(LOG_TAG, "getIconImageUrl", adInfo.getIconUrl());
                new ImageLoader().load(adSignImageView, adInfo.getIconUrl());
            }
        }

        // The content area's current width is passed so the media view can size itself; before the
        // layout is measured this is 0. A null result means no media view, and a static main image
        // is shown instead.
        View video = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());

        if (video != null) {
            // The media view goes into a separately inflated container, which is added at the full
            // width of the content area with its height wrapping the content.
            View layout = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = layout.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentImageArea.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView contentImage = new ImageView(context);

            ImageLoader imageLoader = new ImageLoader();
            imageLoader.load(contentImage, adInfo.getMainImageUrl());

            // adjustViewBounds together with a WRAP_CONTENT height keeps the bitmap's aspect
            // ratio, so the area's height follows the loaded image.
            contentImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentImage.setLayoutParams(layoutParams);
            contentImageArea.addView(contentImage, layoutParams);
        }
    }


    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2;
    }

    /**
     * Only the install button and the content area are reported as clickable; title, description
     * and icon are left out.
     */
    @Override
    public List<View> getClickViews() {
        List<View> result = new ArrayList<>();
        result.add(installButton);
        result.add(contentImageArea);
        return result;
    }

    /**
     * Returning false makes the base class's refreshDislikeVisibility always show the dislike
     * button for this style.
     */
    @Override
    protected boolean isDislikeHideable() {
        return false;
    }
}
