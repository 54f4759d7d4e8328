/*
 * There are two paths. load shows a URL in an ImageView through Glide and can report the result to
 * a callback. preload fetches a bitmap into a target bound to the application and stores it in a
 * static LruCache keyed by URL, which getBitmapFromCache reads synchronously. Every ImageLoader
 * instance shares that cache. getRoundedBitmap stands alone and redraws a given bitmap with
 * rounded corners.
 */
package com.to.base.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import sdk.core.ActivityStack;

/**
 * 通过 Glide 加载网络图片。preload 把图片预先下载到内存，之后可由 getBitmapFromCache 同步取出。
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /**
     * sizeOf is not overridden, so the limit of 8 counts entries, not bytes: at most eight bitmaps
     * of any size, with the least recently used evicted first.
     */
    private static final LruCache<String, Bitmap> preloaded = new LruCache<>(8);

    public void load(ImageView imageView, String url) {
        load(imageView, url, null);
    }

    public void loadImage(ImageView imageView, String url) {
        load(imageView, url, null);
    }

    public void display(ImageView imageView, String url) {
        load(imageView, url, null);
    }

    public void load(ImageView imageView, String url, final ImageLoadCallback callback) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, so the load
        // stops when that screen is destroyed.
        Glide.with(imageView).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                Logger.d("ImageLoader", "load failed", model, e);
                if (callback != null) {
                    callback.onFailed();
                }
                // Returning false lets Glide go on with its usual failure handling after the
                // callback has run.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
                // Returning false lets Glide still put the bitmap into the ImageView after
                // onLoaded.
                return false;
            }
        }).into(imageView);
    }

    /**
     * 宽高不大于 0 时按原图尺寸下载。
     */
    public void preload(final String url, int width, int height) {
        // Bound to the application rather than a screen, the preload keeps running after the
        // caller's screen closes.
        Glide.with(ActivityStack.getApplication()).asBitmap().load(url)
                .into(new CustomTarget<Bitmap>(width > 0 ? width : Target.SIZE_ORIGINAL,
                        height > 0 ? height : Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Preloading a URL that is already cached replaces its entry.
                        preloaded.put(url, resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // When Glide clears the target, the bitmap must no longer be used, so its
                        // entry is removed and the cache never hands out a released bitmap.
                        preloaded.remove(url);
                    }
                });
    }

    /**
     * preload 过且仍在内存中的图片，否则为 null。
     */
    public static Bitmap getBitmapFromCache(String url) {
        // A null url is answered directly because LruCache.get throws on a null key.
        return url == null ? null : preloaded.get(url);
    }

    /**
     * 生成四角为 radius 像素圆角的新图。
     */
    public static Bitmap getRoundedBitmap(Bitmap source, int radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader draws the source once at its own size. Only the rounded rectangle is
        // painted, so the corners of the ARGB_8888 output stay transparent, and the source bitmap
        // is left unchanged.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}
