// Stand-in for TopOn's native ad material: title, text, call to action and images made from the placement and slot size.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;

import standin.ad.AdCreative;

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
        return AdCreative.media(((View) args[0]).getContext(), placementId, height);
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
        return AdCreative.image(placementId, height, height);
    }

    public String getAdFrom() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public String getMainImageUrl() {
        return AdCreative.image(placementId, width, height);
    }

    public String getTitle() {
        return placementId;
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
