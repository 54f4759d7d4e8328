/*
 * After a one-second delay, replaces the layout's children with a single square view and spins it
 * without end around the layout's center. The square's side is half the layout's diagonal, and its
 * bottom-left corner sits on the center, which is also the rotation pivot. rotationEnabled gates
 * starting, and setRotationEnabled and resetRotation remove the spinning view. Detaching from the
 * window stops its animation.
 */
package com.to.adsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.tosdk.R;

public class NativeDecorateLayout extends FrameLayout {


    private View rotatingView;

    private boolean rotationEnabled = true;

    public NativeDecorateLayout(@NonNull Context context) {
        this(context, null);
    }

    public NativeDecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeDecorateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 延迟1秒启动旋转动画
     */
    public void startRotationDelayed() {
        // Width and height are read when the runnable fires. A zero-size layout at that moment
        // gives a zero-size square, and if rotation was disabled before then, nothing is added.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRotation();
            }
        }, 1000);
    }

    private void startRotation() {
        if (!rotationEnabled) return;
        // Removes all children, not just an earlier rotating view, so repeated starts leave one
        // spinning view.
        removeAllViews();

        int width = getWidth();
        int height = getHeight();

        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // 使用 Pythagorean 定理计算半对角线长度
        int squaredWidth = halfWidth * halfWidth;
        int squaredHeight = halfHeight * halfHeight;
        // Example: a 200×100 layout gives halves 100 and 50, squares 10000 and 2500, and
        // sqrt(12500) ≈ 111.8, truncated to 111.
        int diagonalLength = (int) Math.sqrt(squaredWidth + squaredHeight);


        // 创建自定义旋转视图
        rotatingView = new View(getContext());
        rotatingView.setBackgroundResource(R.drawable.to_ad_img_color);

        // 视图边长为半对角线长度
        LayoutParams params = new LayoutParams(diagonalLength, diagonalLength);
        params.width = diagonalLength;
        params.height = diagonalLength;
        //设置位置，方便旋转
        params.leftMargin = halfWidth;
        // Usually negative: in the 200×100 example the top margin is 50 - 111 = -61, so the square
        // extends above the layout and its bottom-left corner lands on the center (100, 50).
        params.topMargin = halfHeight - diagonalLength;
        addView(rotatingView, params);

        // A pivot of (0, 1) relative to the view is its bottom-left corner, the layout's center,
        // so the square sweeps a full circle every 1.5 s.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotatingView.startAnimation(rotate);
    }

    /**
     * 重置旋转效果
     */
    public void resetRotation() {
        // Only re-enables and removes the current view. Rotation starts again only after another
        // startRotationDelayed call.
        setRotationEnabled(true);
    }

    /**
     * 控制动画开关
     */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
        if (rotatingView != null) {
            rotatingView.clearAnimation();
            removeView(rotatingView);
            rotatingView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation but keeps the view attached, and rotatingView stays non-null.
        if (rotatingView != null) {
            rotatingView.clearAnimation();
        }
    }

}
