/*
 * Renders the default native ad item layout. renderAd finds the child views by id, fills title,
 * description, button text, source label and logo, places an icon, and adds either the ad's media
 * view in a video container or a main image. The install button, content area and dislike button
 * are stored in fields so the getters can return them later; before renderAd runs they return
 * null. The dislike button follows the base rule: hidden unless the native config has
 * splashEnabled set.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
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

public class NativeRenderStyleDefault extends NativeRenderStyleBase{

    private final static String LOG_TAG = "ToNativeRenderStyleDefault";

    // 安装按钮
    private TextView installButton;
    // 内容和媒体等整体
    private ViewGroup contentImageArea;
    // 关闭按钮
    private View dislikeButton;



    public NativeRenderStyleDefault(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    /**
     * Every id used here must be present in the view, or the following call on the null result
     * throws. Children are appended, so rendering the same view twice duplicates the icon and the
     * media.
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

        titleTextView.setText(adInfo.getTitle());
        descriptionTextView.setText(adInfo.getDescription());
        installButton.setText(adInfo.getButtonText());
        // A null or empty source hides the label with GONE, so the layout closes the gap.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            adFrom.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }

        adsLogoImageView.setImageBitmap(adInfo.getAdLogo());

        View adIconView = adInfo.getAdIconView();
        // The ad's own icon view is used when present. Otherwise an ImageView loads the ad-choice
        // URL, falling back to the icon URL when the ad-choice URL is empty.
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

        // The width is 0 if the content area has not been laid out yet. A null return means no
        // media view, so the image branch runs.
        View video = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (video != null) {
            // The media view is placed inside a separately inflated container, added full width
            // with its height wrapping the content.
            View layout = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = layout.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentImageArea.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView contentImage = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.load(contentImage, adInfo.getMainImageUrl());
            // adjustViewBounds with a WRAP_CONTENT height keeps the image's aspect ratio, so the
            // area grows to match the loaded bitmap.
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
        return R.layout.to_at_native_ad_item;
    }

    /**
     * Only the install button and the content area are returned as click targets.
     */
    @Override
    public List<View> getClickViews() {
        List<View> result = new ArrayList<>();
        result.add(installButton);
        result.add(contentImageArea);
        return result;
    }

}
