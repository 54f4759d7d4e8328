/*
 * Glide bitmap transformation that center-crops to the requested size and replaces each corner
 * with a straight diagonal cut. It paints the result into a pool bitmap through a clamped
 * BitmapShader. The cut length is either a fixed pixel size or a ratio of the shorter side. The
 * key string built from both settings drives equals, hashCode and the disk cache key, so
 * transforms with equal settings share cached results.
 */
package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 按固定尺寸或比例切去四角，输出 ARGB_8888 位图
 */
public class CustomRoundedTransform extends jp.wasabeef.glide.transformations.BitmapTransformation {

    private int radius;
    /**
     * 0 selects the fixed radius, and any non-zero value takes precedence over it.
     */
    private float radiusRatio = 0.0f;

    public CustomRoundedTransform(int radius) {
        this.radius = radius;
    }

    public CustomRoundedTransform(float roundRatio) {
        this.radiusRatio = roundRatio;
    }

    public String key() {
        // Ratios above 0.5 appear as 0.5, so 0.7 and 0.5 give the same key and compare equal.
        return "CustomTransformation(size=" + radius + (radiusRatio == 0.0f ? "" : ", ratio=" + Math.min(radiusRatio, 0.5f)) + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomRoundedTransform && key().equals(((CustomRoundedTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }


    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                          @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, so the area outside the path can be transparent.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        drawRoundedRect(canvas, paint, width, height);

        return bitmap;
    }

    private void drawRoundedRect(Canvas canvas, Paint paint, int width, int height) {
        int measureRadius;
        if (radiusRatio == 0.0f) {
            // Example: for 200x100 with radius 80 the cut is min(80, 50) = 50, so opposite cuts
            // can meet but never overlap.
            measureRadius = Math.min(radius, Math.min(width, height) / 2);
        } else {
            if (radiusRatio > 0.5f) {
                // Clamps the field itself, so later calls see 0.5. With ratio 0.3 on 200x100, the
                // cut is (int)(100*0.3) = 30.
                radiusRatio = 0.5f;
            }
            measureRadius = (int) (Math.min(width, height) * radiusRatio);
        }

        Path path = new Path();
        // The eight points trace an octagon, each corner replaced by a straight line from one edge
        // to the next.
        path.moveTo(0, measureRadius);
        path.lineTo(measureRadius, 0);
        path.lineTo(width - measureRadius, 0);
        path.lineTo(width, measureRadius);
        path.lineTo(width, height - measureRadius);
        path.lineTo(width - measureRadius, height);
        path.lineTo(measureRadius, height);
        path.lineTo(0, height - measureRadius);
        path.close();//封闭
        canvas.drawPath(path, paint);//绘制切角形状
    }
}
