/*
 * Wraps a GDT NativeUnifiedADData and turns it into the shared NativeAdInfo form. Text and URL
 * accessors forward to the wrapped data, and the fields with no GDT counterpart return null.
 * createAdView inflates a fresh view from a bundled layout chosen by the ad's pattern type on
 * every call, so each call starts new image loads. For video ads it first shows the cover image
 * and preloads the video. Only after caching succeeds does it bind the media view on the UI thread
 * and fade the cover out.
 */
package com.to.adsdk.nativeinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdSlot2;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.tosdk.R;

/**
 * description: 广点通原生广告转换类
 */
public class GdtNativeAdInfo extends NativeAdInfo {

    private static final String TAG = "GDTNativeAdInfo";
    /**
     * Set once in the constructor and never replaced; every accessor and createAdView read from
     * it.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeAdInfo(AdSlot2 adSlot, NativeUnifiedADData nativeAd) {
        super(adSlot);
        this.nativeAd = nativeAd;
    }

    /**
     * No logo bitmap is exposed for GDT ads, so callers get null.
     */
    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public String getButtonText() {
        return nativeAd.getCTAText();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    /**
     * Builds a detached view: layouts are inflated with a null parent, the container and viewType
     * arguments are ignored, and the caller must add the result to its own hierarchy. A pattern
     * type other than 1, 2, 3 or 4 matches no case, so null is returned.
     */
    @Override
    public View createAdView(Context context, ViewGroup container, int viewType) {
        View adView = null;
        ImageView imgView;
        MediaView mediaView;

        int patternType = nativeAd.getAdPatternType();
        Logger.log(TAG, "getAdPatternType", patternType, nativeAd.getImgUrl());
        // GDT ad pattern types: 2 video; 3 three pictures; 1, 4 single picture
        switch (patternType) {
            case 2:
                // The video layout holds a MediaView for playback and an ImageView that serves as
                // a cover until the video is cached.
                adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_video, null);
                mediaView = adView.findViewById(R.id.video_lay);
                imgView = adView.findViewById(R.id.img_iv);
                // adjustViewBounds lets the cover keep the image's aspect ratio.
                imgView.setAdjustViewBounds(true);
                new ImageLoader().load(imgView, nativeAd.getImgUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {

                    }

                    @Override
                    public void onFailed() {

                    }
                });
                // Binding waits until the video is cached; if caching fails, only a log line is
                // written, so the cover stays visible and no playback starts.
                nativeAd.preloadVideo(new VideoPreloadListener() {

                    @Override
                    public void onVideoCacheFailed(int errorCode, String msg) {
                        Logger.log(TAG, "onVideoCacheFailed", errorCode, msg);
                    }

                    @Override
                    public void onVideoCached() {
                        Logger.log(TAG, "onVideoCached");
                        // View.post queues the fade and the bind on the UI thread's message queue,
                        // where view changes must happen.
                        mediaView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Fades the cover to fully transparent over 300 ms; it stays in
                                // the layout, so it still takes up its space.
                                imgView.animate().alpha(0).setDuration(300);
                                // Autoplay starts muted; the policy value 1 is passed to the GDT
                                // SDK as is.
                                nativeAd.bindMediaView(mediaView, new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build(),
                                        new NativeADMediaListener() {
                                            @Override
                                            public void onVideoLoading() {
                                                Logger.log(TAG, "onVideoLoading: ");
                                            }

                                            @Override
                                            public void onVideoReady() {
                                                Logger.log(TAG, "onVideoReady: ");
                                            }

                                            @Override
                                            public void onVideoStart() {
                                                Logger.log(TAG, "onVideoStart: ");
                                            }

                                            @Override
                                            public void onVideoPause() {
                                                Logger.log(TAG, "onVideoPause: ");
                                            }

                                            @Override
                                            public void onVideoResume() {
                                                Logger.log(TAG, "onVideoResume: ");
                                            }

                                            @Override
                                            public void onVideoCompleted() {
                                                Logger.log(TAG, "onVideoCompleted: ");
                                            }

                                            @Override
                                            public void onVideoError(AdError adError) {
                                                Logger.log(TAG, "onVideoError: ");
                                            }

                                            @Override
                                            public void onVideoInit() {
                                                Logger.log(TAG, "onVideoInit: ");
                                            }

                                            @Override
                                            public void onVideoLoaded(int i) {
                                                Logger.log(TAG, "onVideoLoaded: ");
                                            }

                                            @Override
                                            public void onVideoClicked() {

                                            }

                                            @Override
                                            public void onVideoStop() {

                                            }
                                        });
                            }
                        });
                    }
                });
                break;

            case 3:
                // Three-picture ads reuse the group-picture layout that TtNativeAdInfo also uses,
                // so both rely on img1_iv, img2_iv and img3_iv existing in it.
                adView = LayoutInflater.from(context).inflate(R.layout.to_tt_native_ad_group_pic, null);
                // With a null list or fewer than three URLs, nothing is loaded and the layout is
                // returned with empty image views; URLs past the third are ignored.
                if (nativeAd.getImgList() != null && nativeAd.getImgList().size() >= 3) {
                    String img1Url = nativeAd.getImgList().get(0);
                    String img2Url = nativeAd.getImgList().get(1);
                    String img3Url = nativeAd.getImgList().get(2);

                    ImageView img1Iv = adView.findViewById(R.id.img1_iv);
                    ImageView img2Iv = adView.findViewById(R.id.img2_iv);
                    ImageView img3Iv = adView.findViewById(R.id.img3_iv);

                    // Null entries are skipped one by one, so a single missing URL leaves only its
                    // own slot empty.
                    if (img1Url != null) {
                        new ImageLoader().load(img1Iv, img1Url);
                    }
                    if (img2Url != null) {
                        new ImageLoader().load(img2Iv, img2Url);
                    }
                    if (img3Url != null) {
                        new ImageLoader().load(img3Iv, img3Url);
                    }
                }
                // 根据获取到的广告物料信息填充广告
                break;

            case 1:
            case 4:
                // Single pictures use the same img_iv id as the video cover and load from the same
                // main image URL.
                adView = LayoutInflater.from(context).inflate(R.layout.to_gdt_native_ad_single_pic, null);
                ImageView singleImgView = adView.findViewById(R.id.img_iv);
                singleImgView.setAdjustViewBounds(true);
                new ImageLoader().load(singleImgView, nativeAd.getImgUrl(), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {

                    }

                    @Override
                    public void onFailed() {

                    }
                });
        }

        return adView;
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    /**
     * The ad source, AdChoices icon URL and icon view have no GDT mapping here and return null, so
     * callers must handle null for each.
     */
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

    @Override
    public String getMainImageUrl() {
        // The same URL serves as the single-picture image and as the video cover.
        return nativeAd.getImgUrl();
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }
}
