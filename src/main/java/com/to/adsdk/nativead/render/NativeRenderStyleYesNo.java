/*
 * Renders a native ad with two choice buttons: the install button as "yes" and an extra noButton.
 * The ad fields, icon and media are filled as in the other styles. The config can then relabel the
 * install button with channelName and, when channelCode is non-empty, show noButton with that
 * text. A tap on noButton is forwarded to the dislike button, so both routes share the dislike
 * handling. Fields are cached for the getters and stay null until renderAd runs. The dislike
 * button is always kept visible.
 */
package com.to.adsdk.nativead.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.nativeinfo.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyleYesNo extends NativeRenderStyleBase{

    private final static String LOG_TAG = "ToNativeRenderStyle2ForYesNo";

    // 安装按钮
    private TextView installButton;
    // 内容和媒体等整体
    private ViewGroup contentImageArea;
    // 关闭按钮
    private View dislikeButton;
    // 否按钮
    private TextView noButton;


    public NativeRenderStyleYesNo(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    /**
     * Every id used, including btn_no, must exist in the view, or the first call on a null result
     * throws. Children are appended, so repeated rendering into the same view duplicates the icon
     * and the media.
     */
    @Override
    public void renderAd(Context context, View view, NativeAdInfo adInfo) {
        installButton = view.findViewById(R.id.native_ad_install_btn);
        contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        dislikeButton = view.findViewById(R.id.btn_dislike);
        // Kept in a field so the visibility and listener set at the end of renderAd apply to this
        // same view.
        noButton = view.findViewById(R.id.btn_no);

        TextView titleTextView = view.findViewById(R.id.native_ad_title);
        TextView descriptionTextView = view.findViewById(R.id.native_ad_desc);
        TextView adFrom = view.findViewById(R.id.native_ad_from);
        ViewGroup adSIgnLay = view.findViewById(R.id.native_ad_image);
        ImageView adsLogoImageView = view.findViewById(R.id.native_ad_logo);

        titleTextView.setText(adInfo.getTitle());
        descriptionTextView.setText(adInfo.getDescription());
        // isEmpty is true for null and for "", and either hides the source label with GONE.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            adFrom.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }

        adsLogoImageView.setImageBitmap(adInfo.getAdLogo());
        View adIconView =adInfo.getAdIconView();
        // The ad's icon view takes priority. Otherwise an ImageView loads the ad-choice URL, or
        // the icon URL if the ad-choice URL is empty.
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
        // The width is 0 before the content area is measured. With no media view, a static main
        // image is added at full width with its aspect ratio kept.
        View video = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (video != null) {
            View layout = LayoutInflater.from(context)
                    .inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = layout.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentImageArea.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            ImageView contentImage = new ImageView(context);

            ImageLoader imageLoader = new ImageLoader();
            imageLoader.load(contentImage, adInfo.getMainImageUrl());

            contentImage.setAdjustViewBounds(true);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentImage.setLayoutParams(layoutParams);
            contentImageArea.addView(contentImage, layoutParams);
        }

        // The ad's own button text is set first, so a non-empty channelName from the config can
        // overwrite it below.
        installButton.setText(adInfo.getButtonText());

        // When the config is null, neither override runs and noButton keeps whatever visibility
        // the layout gives it.
        SdkConfig2 configBean = AdConfigManager.getNativeAdConfig();
        if (configBean != null) {
            if (!TextUtils.isEmpty(configBean.channelName)) {
                installButton.setText(configBean.channelName);
            }
            // A non-empty channelCode both reveals noButton and becomes its label. An empty or
            // null channelCode hides noButton with GONE.
            if (!TextUtils.isEmpty(configBean.channelCode)) {
                noButton.setVisibility(View.VISIBLE);
                noButton.setText(configBean.channelCode);
                // noButton has no action of its own: performClick runs whatever click listener is
                // set on the dislike button, and the null check covers a layout without
                // btn_dislike.
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (dislikeButton != null) {
                            dislikeButton.performClick();
                        }
                        // Records the click with the Sensors Data auto-track helper after the
                        // dislike click has been forwarded.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                noButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getDislikeView() {
        return dislikeButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.to_layout_native_ad_2_yes_no;
    }

    /**
     * noButton is left out of this list; its clicks go only through its own listener to the
     * dislike button.
     */
    @Override
    public List<View> getClickViews() {
        List<View> result = new ArrayList<>();
        result.add(installButton);
        result.add(contentImageArea);
        return result;
    }

    /**
     * Returning false makes the base class always set the dislike button VISIBLE for this style.
     */
    @Override
    protected boolean isDislikeHideable() {
        return false;
    }
}
