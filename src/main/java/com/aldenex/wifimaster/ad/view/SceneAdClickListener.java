/*
 * Abstract native-ad listener that, when an ad view is rendered, preloads another native ad for
 * the same scene, using the scene's ID and description plus the stored title and subtitle as slot
 * fields, with the application instance as context.
 */
package com.aldenex.wifimaster.ad.view;

import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdListener;

import android.view.View;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.constant.AdScene;

public abstract class SceneAdClickListener extends NativeAdListener {

    private AdScene scene;
    private String title;
    private String subtitle;

    public SceneAdClickListener(AdScene scene,String title,String subtitle) {
        this.scene = scene;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void onViewRender(View view) {
        preloadNativeAd();
    }

    private void preloadNativeAd(){
        // A null scene skips the preload entirely; title and subtitle are passed on exactly as
        // given to the constructor.
        if (scene != null) {
            AdSlotConfig build = new AdSlotConfig.Builder()
                    .setTitle(scene.getAdSceneId())
                    .setSummary(scene.getAdSceneDesc())
                    .setImageUrl(title)
                    .setIconUrl(subtitle)
                    .build();

            AdManager.getInstance().preloadNativeAd(BaseApplication.getInstance(), build);
        }
    }
}
