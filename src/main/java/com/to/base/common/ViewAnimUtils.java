/*
 * Starts an endless breathing animation that scales a view about its center.
 */
package com.to.base.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 按钮的呼吸动画：绕中心在 1 与 1.1 倍之间反复缩放。
 */
public class ViewAnimUtils {

    public static void startAnimation(View view) {
        // Each half-cycle lasts 600 ms and REVERSE plays it back, so one grow-and-shrink cycle
        // takes 1.2 s; starting it replaces any animation already on the view.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
