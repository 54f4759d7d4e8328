package com.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.ILil;
import com.bumptech.glide.load.resource.bitmap.lL;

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
     * The superclass rounds the bitmap that lL.Lll1 returns for the output size, not the
     * untransformed source.
     */
    @Override
    protected Bitmap Lll1(@NonNull Context context, @NonNull ILil pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transformBmp = lL.Lll1(pool, toTransform, outWidth, outHeight);
        return super.Lll1(context, pool, transformBmp, outWidth, outHeight);
    }
}
