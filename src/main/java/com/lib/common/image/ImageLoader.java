/*
 * Thin Glide wrapper that refuses to start a load on a null, destroyed or finishing Activity
 * context. Otherwise it loads the URL as a Bitmap, applies optional request options, and delivers
 * the result into an ImageView or a custom target.
 */
package com.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    private static final String TAG = "ImageLoader";

    private boolean isContextValid(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof Activity) {
            // Activity.isDestroyed exists only from API 17, so older devices get the finishing
            // check alone.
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
        // Contexts that are not activities, such as the application context, are always accepted
        // when non-null.
        return true;
    }

    public void load(Context context, String url, RequestOptions options, ImageView target) {
        if (!isContextValid(context)) {
            return;
        }
        RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap().load(url);
        // Null options leave Glide's defaults in place.
        if (options != null) {
            glideRequest.apply(options);
        }
        glideRequest.into(target);
    }

    public void load(Context context, String url, RequestOptions options, Target<Bitmap> target) {
        if (!isContextValid(context)) {
            return;
        }
        RequestBuilder<Bitmap> glideRequest = Glide.with(context).asBitmap().load(url);
        if (options != null) {
            glideRequest.apply(options);
        }
        glideRequest.into(target);
    }

}
