/*
 * A FrameLayout for splash content whose setVisibility passes on only values other than INVISIBLE
 * and GONE, so callers cannot hide the container through that method.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 开屏显示容器，忽略 INVISIBLE / GONE 的隐藏请求
 **/
public class ToSplashContainerLayout extends FrameLayout {
    private static final String TAG = "ToSplashContainerLayout";

    public ToSplashContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void setVisibility(int visibility) {
        // Hide requests return before reaching the superclass, so the view keeps its current
        // visibility; VISIBLE is still passed on.
        if (INVISIBLE == visibility || GONE == visibility) {
            return;
        }
        super.setVisibility(visibility);
    }
}
