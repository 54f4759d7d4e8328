/*
 * Turns an ItemProvider's items into the children of a ViewFlipper. Each flip slides the new child
 * in from below over 500 ms while the old child slides out the top.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import app.sdk.withdraw.adapter.ItemProvider;

/**
 * 竖向轮播：条目由 ItemProvider 提供，startFlipping 后每 3 秒向上滚动一条
 */
public class CarouselView extends ViewFlipper {

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Y values are fractions of the view's own height: 1 starts one full height below, and -1
        // ends one full height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setAdapter(ItemProvider provider) {
        // Old children are cleared first, so a second call replaces the items instead of appending
        // to them.
        removeAllViews();
        for (int i = 0; i < provider.getCount(); i++) {
            addView(provider.createView(i, getContext(), this));
        }
    }
}
