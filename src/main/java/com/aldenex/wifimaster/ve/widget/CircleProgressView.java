/*
 * Draws a 270-degree arc gauge: a translucent track with a white arc over it, its length set by
 * progress from 0 to 1. setProgress clamps and redraws. animateProgress chains one ValueAnimator
 * per target value in an AnimatorSet, each starting where the previous one ended, and reports
 * every frame and the finish to an OnProgressListener. cancel stops the running set and suppresses
 * the finish callback.
 */
package com.aldenex.wifimaster.ve.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 270-degree gauge: a faint track and a bright arc for the progress (0 to 1). It can sweep
 * through a series of progress values, one after another.
 */
public class CircleProgressView extends View {

    /**
     * Android angles run clockwise from 3 o'clock, so the arc runs from 135° at the lower left
     * round to 45° at the lower right, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * Each value gets its own 600 ms step, so three values take 1.8 s.
     */
    private static final long STEP_MILLIS = 600;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private AnimatorSet animator;

    public CircleProgressView(Context context) {
        super(context);
        // A 10dp stroke converted to pixels, shared by both paints.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0x40FFFFFF);
        // The progress paint copies the track's style, width and round cap, and only its colour
        // changes.
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped: 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * Sweeps from the current progress through each value in turn; onFinish follows the last one
     * unless cancel comes first.
     */
    public void animateProgress(List<Float> values, final OnProgressListener listener) {
        // Any running sweep is stopped first, and its onFinish is suppressed by its own cancelled
        // flag.
        cancel();
        List<Animator> steps = new ArrayList<>();
        // Each step starts at the previous target. From 0.2 with values 0.5 and 0.9, it animates
        // 0.2→0.5 and then 0.5→0.9.
        float from = progress;
        for (float to : values) {
            ValueAnimator step = ValueAnimator.ofFloat(from, to);
            step.setDuration(STEP_MILLIS);
            step.addUpdateListener(animation -> {
                setProgress((Float) animation.getAnimatedValue());
                // The listener receives the clamped value stored by setProgress.
                listener.onProgress(progress);
            });
            steps.add(step);
            from = to;
        }
        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(steps);
        set.addListener(new AnimatorListenerAdapter() {
            // Each set has its own flag. AnimatorSet calls onAnimationEnd after a cancel too, and
            // the flag keeps onFinish from running then.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    listener.onFinish();
                }
            }
        });
        animator = set;
        set.start();
    }

    public void cancel() {
        if (animator != null) {
            // Cleared so a second cancel does nothing.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the full stroke width fits inside the view bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (progress > 0) {
            // The sweep scales with progress: 0.5 draws 135° of the 270°.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress, false, progressPaint);
        }
    }

    public interface OnProgressListener {
        void onProgress(float progress);

        void onFinish();
    }
}
