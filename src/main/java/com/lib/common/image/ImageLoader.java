package com.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.lllL1ii;
import com.bumptech.glide.request.ill1LI1l;
import com.bumptech.glide.request.target.Ll1l;

public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * A null context, or an Activity that is finishing or destroyed, is rejected with a log.
     * isDestroyed is only checked from API 17. Any non-Activity context passes.
     */
    private boolean isContextValid(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= 17) {
                if (((Activity) context).isDestroyed()) {
                    Log.e(TAG, "You cannot start a load for a destroyed activity");
                    return false;
                }
            }
            if (((Activity) context).isFinishing()) {
                Log.e(TAG, "You cannot start a load for a finishing activity");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns without loading if the context is invalid, so the target gets no callback at all.
     * Null options are simply not applied.
     */
    public void load(Context context, String url, ill1LI1l options, ImageView target) {
        if (!isContextValid(context)) {
            return;
        }
        lllL1ii<Bitmap> glideRequest = com.bumptech.glide.LL1IL_2.L11lll1(context).Lll1().load(url);
        if (options != null) {
            glideRequest.Lll1(options);
        }
        glideRequest.Lll1(target);
    }

    /**
     * Same rules as the ImageView overload, but any callbacks go to the supplied target.
     */
    public void load(Context context, String url, ill1LI1l options, Ll1l<Bitmap> target) {
        if (!isContextValid(context)) {
            return;
        }
        lllL1ii<Bitmap> glideRequest = com.bumptech.glide.LL1IL_2.L11lll1(context).Lll1().load(url);
        if (options != null) {
            glideRequest.Lll1(options);
        }
        glideRequest.l1Lll(target);
    }

}
