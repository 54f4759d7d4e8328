// Stand-in for the TA SDK's native ad material: title, text, call to action and images made from the slot id and size.
package com.tasdk.api.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import standin.ad.AdCreative;

public class TANativeAdData {
    private final String slotId;
    private final int width;
    private final int height;

    TANativeAdData(String slotId, int width, int height) {
        this.slotId = slotId;
        this.width = width > 0 ? width : 640;
        this.height = height > 0 ? height : this.width / 2;
    }

    public String getTitle() {
        return slotId;
    }

    public String getDescription() {
        return slotId + " " + width + "x" + height;
    }

    public String getButtonText() {
        return slotId;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getIconUrl() {
        return AdCreative.image(slotId, height, height);
    }

    public String getAdImageUrl() {
        return AdCreative.image(slotId, width, height);
    }

    public View getAdIconView() {
        return null;
    }

    /** The media: a block of the ad's colour at the slot's height. */
    public View getAdMediaView(Context context) {
        return AdCreative.media(context, slotId, height);
    }
}
