package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed-test dial: a CircleProgressView whose marks are spaced evenly over rates from 0 to
 * 100MB/s (bytes per second), so slow and fast lines both move the needle visibly.
 */
public class WifiSpeedLayout extends FrameLayout {

    private static final long[] MARKS = {0, 128L << 10, 512L << 10, 1L << 20, 5L << 20, 10L << 20, 50L << 20, 100L << 20};

    private final CircleProgressView progressView;

    public WifiSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new CircleProgressView(context);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the dial through the given rates in order; the listener hears each frame and the end.
     */
    public void startSpeedAnimation(List<Long> speeds, CircleProgressView.OnProgressListener listener) {
        List<Float> values = new ArrayList<>();
        for (long speed : speeds) {
            values.add(toProgress(speed));
        }
        progressView.animateProgress(values, listener);
    }

    public void reset() {
        progressView.cancel();
        progressView.setProgress(0f);
    }

    static float toProgress(long speed) {
        for (int i = 1; i < MARKS.length; i++) {
            if (speed < MARKS[i]) {
                return (i - 1 + Math.max(0f, speed - MARKS[i - 1]) / (MARKS[i] - MARKS[i - 1])) / (MARKS.length - 1);
            }
        }
        return 1f;
    }
}
