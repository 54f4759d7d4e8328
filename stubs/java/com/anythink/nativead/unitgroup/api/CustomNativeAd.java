// Stand-in for TopOn's native ad material: title, text, call to action and images made from the placement and slot size.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CustomNativeAd {
    private final String placementId;
    private final int width;
    private final int height;
    private View closeView;

    public CustomNativeAd(String placementId, int width, int height) {
        this.placementId = placementId;
        this.width = width > 0 ? width : 640;
        this.height = height > 0 ? height : this.width / 2;
    }

    public boolean isNativeExpress() {
        return false;
    }

    /** args[0] is the view the media goes into; the media is a block of the ad's colour at the slot's height. */
    public View getAdMediaView(Object... args) {
        View media = new View(((View) args[0]).getContext());
        media.setBackgroundColor(color());
        media.setMinimumHeight(height);
        return media;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        closeView = extraInfo.closeView;
    }

    public View getCloseView() {
        return closeView;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCallToActionText() {
        return placementId;
    }

    public String getDescriptionText() {
        return placementId + " " + width + "x" + height;
    }

    public String getIconImageUrl() {
        return image(height, height);
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getMainImageUrl() {
        return image(width, height);
    }

    public String getTitle() {
        return placementId;
    }

    private int color() {
        return 0xFF000000 | String.valueOf(placementId).hashCode();
    }

    /** A PNG of the ad's colour as a data URL, so no image is fetched. */
    private String image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.eraseColor(color());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static class ExtraInfo {
        private View closeView;

        public static class Builder {
            private final ExtraInfo info = new ExtraInfo();

            public Builder setCloseView(View closeView) {
                info.closeView = closeView;
                return this;
            }

            public ExtraInfo build() {
                return info;
            }
        }
    }
}
