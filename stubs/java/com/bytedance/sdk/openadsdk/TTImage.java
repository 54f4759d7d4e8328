// Stand-in for Pangle's ad image: a PNG of the ad's colour at the requested size, as a data URL (nothing is fetched).
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class TTImage {
    private final String codeId;
    private final int width;
    private final int height;

    TTImage(String codeId, int width, int height) {
        this.codeId = codeId;
        this.width = width > 0 ? width : 640;
        this.height = height > 0 ? height : this.width / 2;
    }

    public boolean isValid() {
        return true;
    }

    public String getImageUrl() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(0xFF000000 | String.valueOf(codeId).hashCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
