/*
 * Renders the usual native ad fields into an inflated layout, and in addition starts a
 * NativeDecorateLayout's delayed rotation once media is in place. renderAd fills text, logo and
 * icon, then adds either the ad's media view or an asynchronously loaded main image. With a media
 * view the rotation starts at once; with an image it starts only from the load callback, so a
 * failed load leaves the decoration still. The cached install button, content area and dislike
 * button are null until renderAd runs. The base rule for the dislike button applies: it is hidden
 * unless the native config has splashEnabled set.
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

import com.to.adsdk.NativeDecorateLayout;
import com.to.adsdk.nativeinfo.NativeAdInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class NativeRenderStyle3 extends NativeRenderStyleBase{

    private final static String LOG_TAG = "ToNativeRenderStyle3";

    // 安装按钮
    private TextView installButton;
    // 内容和媒体等整体
    private ViewGroup contentImageArea;
    // 关闭按钮
    private View dislikeButton;

    public NativeRenderStyle3(int layoutId) {
        super(layoutId);
    }

    @Override
    public TextView getInstallButton() {
        return installButton;
    }

    /**
     * The view must contain every id used below except lay_decorate; any other missing id throws
     * on first use. Repeated calls on the same view append extra icon and media children.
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
        // Both null and "" count as empty here, so the source label is removed with GONE when
        // there is no text.
        if (!TextUtils.isEmpty(adInfo.getAdFrom())) {
            adFrom.setText(adInfo.getAdFrom() != null ? adInfo.getAdFrom() : "");
        } else {
            adFrom.setVisibility(View.GONE);
        }

        adsLogoImageView.setImageBitmap(adInfo.getAdLogo());

        View adIconView = adInfo.getAdIconView();
        // The ad's own icon view wins. Otherwise an ImageView is added and filled from the
        // ad-choice URL, or from the icon URL when the ad-choice URL is empty.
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

        // The width is 0 if the content area has not been measured yet. A null return selects the
        // static-image branch.
        View video = adInfo.createAdView(context, contentImageArea, contentImageArea.getWidth());
        if (video != null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
            ViewGroup videoLay = layout.findViewById(R.id.video_lay);
            videoLay.addView(video);
            contentImageArea.addView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // lay_decorate is optional, and the null check lets layouts without it use this style.
            // Rotation can start right away because the media view is already attached.
            NativeDecorateLayout decorateLayout = view.findViewById(R.id.lay_decorate);
            if (decorateLayout != null) {
                decorateLayout.startRotationDelayed();
            }
        } else {
            ImageView contentImage = new ImageView(context);
            ImageLoader imageLoader = new ImageLoader();
            // The callback holds back the rotation until the bitmap has been delivered; onFailed
            // is empty, so the decoration never starts when the image cannot load.
            imageLoader.load(contentImage, adInfo.getMainImageUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // Looked up again at load time from the root view captured by the callback;
                    // the null check keeps layouts without the decoration working.
                    NativeDecorateLayout decorateLayout = view.findViewById(R.id.lay_decorate);
                    if (decorateLayout != null) {
                        decorateLayout.startRotationDelayed();
                    }
                }
            });

            // A WRAP_CONTENT height together with adjustViewBounds makes the image keep its aspect
            // ratio inside the full-width area.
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
        return R.layout.to_layout_native_ad_3;
    }

    /**
     * The install button and the content area are the only click targets; title, description and
     * icon are not clickable through this list.
     */
    @Override
    public List<View> getClickViews() {
        List<View> result = new ArrayList<>();
        result.add(installButton);
        result.add(contentImageArea);
        return result;
    }

}
