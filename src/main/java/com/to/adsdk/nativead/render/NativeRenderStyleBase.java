/*
 * Shared base for native render styles: it stores the layout id and decides the dislike button's
 * visibility from the native ad config and a per-style hook.
 */
package com.to.adsdk.nativead.render;

import ads.config.AdConfigManager;
import ads.config.SdkConfig2;

import android.view.View;

public abstract class NativeRenderStyleBase implements NativeRenderStyle {

    protected  int layoutId;

    public NativeRenderStyleBase(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Sets the dislike button INVISIBLE, which keeps its space, only when the style allows hiding
     * and the config is missing or has splashEnabled false; otherwise it makes the button visible.
     * Does nothing while getDislikeView returns null.
     */
    public void refreshDislikeVisibility() {
        View dislikeButton = getDislikeView();
        if (dislikeButton != null) {
            SdkConfig2 config2 = AdConfigManager.getNativeAdConfig();
            boolean adAutoLogic = config2 != null;
            boolean autoLogic = false;
            if (adAutoLogic) {
                autoLogic = config2.splashEnabled;
            }

            if (isDislikeHideable() && !autoLogic) {
                dislikeButton.setVisibility(View.INVISIBLE);
            } else {
                dislikeButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Subclasses return false to keep the dislike button always visible.
     */
    protected boolean isDislikeHideable() {
        return true;
    }
}
