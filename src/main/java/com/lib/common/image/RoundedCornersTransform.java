/*
 * Corner-rounding transformation whose constructors pass radius, margin and the optional corner
 * type unchanged to the wasabeef class. It changes only the crop step in transform.
 */
package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 圆角包装类
 */
public class RoundedCornersTransform extends RoundedCornersTransformation {

    public RoundedCornersTransform(int radius, int margin) {
        super(radius, margin);
    }

    public RoundedCornersTransform(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }

    /**
     * The superclass rounds the bitmap that TransformationUtils.centerCrop returns for the output size, not the
     * untransformed source.
     */
    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Scales the bitmap to fill outWidth by outHeight while keeping its aspect ratio, then
        // trims the overflow equally from both ends of the longer side.
        Bitmap transformBmp = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(context, pool, transformBmp, outWidth, outHeight);
    }
}
