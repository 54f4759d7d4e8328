// Stand-in for the TA SDK's native ad material: title, text, call to action and images made from the slot id and size.
package com.tasdk.api.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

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
        return image(height, height);
    }

    public String getAdImageUrl() {
        return image(width, height);
    }

    public View getAdIconView() {
        return null;
    }

    /** The media: a block of the ad's colour at the slot's height. */
    public View getAdMediaView(Context context) {
        View media = new View(context);
        media.setBackgroundColor(color());
        media.setMinimumHeight(height);
        return media;
    }

    private int color() {
        return 0xFF000000 | String.valueOf(slotId).hashCode();
    }

    /** A PNG of the ad's colour as a data URL, so no image is fetched. */
    private String image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.eraseColor(color());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
