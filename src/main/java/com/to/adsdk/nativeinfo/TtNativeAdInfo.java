/*
 * Wraps a TTFeedAd and turns it into the shared NativeAdInfo form. Text accessors forward to the
 * feed ad, and the icon URL is unwrapped from its TTImage. The main image URL, ad source,
 * AdChoices icon URL and icon view always return null. createAdView picks a bundled layout from
 * the image mode and fills the picture slots from the ad's image list. For video ads it places the
 * SDK-supplied ad view inside the video layout.
 */
package com.to.adsdk.nativeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.to.adsdk.AdSlot2;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

/**
 * description: 字节跳动原生广告转换类
 */
public class TtNativeAdInfo extends NativeAdInfo{

    private static final String TAG = "TTNativeAdInfo";
    private TTFeedAd feedAd;

    public TtNativeAdInfo(AdSlot2 adSlot, TTFeedAd feedAd) {
        super(adSlot);
        this.feedAd = feedAd;
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd.getAdLogo();
    }

    @Override
    public String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public String getDescription() {
        return feedAd.getDescription();
    }

    /**
     * Returns a view inflated with a null parent, and the container and viewType arguments are
     * ignored. Image modes outside the listed cases reach the default branch and yield null.
     */
    @Override
    public View createAdView(Context context, ViewGroup container, int viewType) {
        View adView = null;
        ImageView imgView;
        Logger.log(TAG, "mTTFeedAd ImageMode", feedAd.getImageMode());

        // TTFeedAd image modes: 2, 3, 16 single picture; 5, 15 video; 4 picture group
        switch (feedAd.getImageMode()) {
            case 2:
            case 3:
            case 16:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_single_pic, null);
                // Only the first image is used; a null or empty list, or a first entry that is
                // null or not valid, leaves img_iv empty while the layout is still returned.
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        imgView = adView.findViewById(R.id.img_iv);
                        imgView.setAdjustViewBounds(true);
                        new ImageLoader().load(imgView, image.getImageUrl(), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }
                }
                break;

            case 5:
            case 15:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_video, null);
                if (adView != null) {
                    ViewGroup videoLay = adView.findViewById(R.id.video_lay);
                    // The SDK supplies this view, and it is added only when it has no parent,
                    // because Android's addView throws if the child already belongs to another
                    // ViewGroup. If it is attached elsewhere, the video layout keeps its inflated
                    // contents.
                    View videoView = feedAd.getAdView();
                    if (videoView != null) {
                        if (videoView.getParent() == null) {
                            // Clears whatever was inflated into video_lay so that the ad view
                            // becomes its only child.
                            videoLay.removeAllViews();
                            videoLay.addView(videoView);
                        }
                    }
                }
                break;

            case 4:
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // Needs at least three images. A list of two valid images loads nothing, and a
                // fourth image is never shown.
                if (feedAd.getImageList() != null && feedAd.getImageList().size() >= 3) {
                    TTImage image1 = feedAd.getImageList().get(0);
                    TTImage image2 = feedAd.getImageList().get(1);
                    TTImage image3 = feedAd.getImageList().get(2);

                    ImageView img1Iv = adView.findViewById(R.id.img1_iv);
                    ImageView img2Iv = adView.findViewById(R.id.img2_iv);
                    ImageView img3Iv = adView.findViewById(R.id.img3_iv);

                    // Each image is checked on its own, so one null or invalid entry blanks only
                    // its slot.
                    if (image1 != null && image1.isValid()) {
                        new ImageLoader().load(img1Iv, image1.getImageUrl());
                    }
                    if (image2 != null && image2.isValid()) {
                        new ImageLoader().load(img2Iv, image2.getImageUrl());
                    }
                    if (image3 != null && image3.isValid()) {
                        new ImageLoader().load(img3Iv, image3.getImageUrl());
                    }
                }
                break;
            default:
                break;
        }

        return adView;
    }

    @Override
    public String getIconUrl() {
        // Null when the ad has no icon.
        TTImage icon = feedAd.getIcon();
        if (icon != null){
            return icon.getImageUrl();
        }
        return null;
    }

    @Override
    public String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public String getAdFrom() {
        return null;
    }


    @Override
    public String getAdChoiceIconUrl() {
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    /**
     * Always null for TT ads; the picture URLs are used only inside createAdView.
     */
    @Override
    public String getMainImageUrl() {
        return null;
    }
}
