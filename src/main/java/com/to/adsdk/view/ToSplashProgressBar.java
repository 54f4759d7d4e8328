/*
 * A ProgressBar that fills from zero to its maximum over a given time. start2 runs a
 * CountDownTimer that sets the progress every 50 ms. setFinished jumps to full, then hides the bar
 * 100 ms later before calling the listener, and reset puts it back to zero and hidden. Only one
 * timer is held, and it is cancelled when start2, setFinished or reset runs, or when the view is
 * detached from the window.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 支持动画进度的ProgressBar，使用该控件后，需要调用 {@code reset} 方法进行重置
 **/
public class ToSplashProgressBar extends ProgressBar {
    private static final String TAG = "ToSplashProgressBar";
    private CountDownTimer timer;
    private int duration;

    /**
     * Captured from getMax once in the constructor; a later setMax does not change the scale the
     * timer uses.
     */
    private int maxProgress;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    public ToSplashProgressBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ToSplashProgressBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        cacheMax();
    }

    private void cacheMax() {
        maxProgress = getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    private void cancelTimer() {
        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * 开始时间进度动画方法
     **/
    public void start2(int duration) {
        // A zero duration returns without showing the bar or starting a timer, so the divisor in
        // onTick is never zero for a started timer.
        if (duration == 0) {
            return;
        }
        // Cancelling first stops an earlier timer from driving the bar alongside the new one.
        cancelTimer();
        this.duration = duration;
        setVisibility(View.VISIBLE);
        timer = new CountDownTimer(this.duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time over total, scaled to the cached maximum; the float cast keeps the
                // ratio from truncating to 0. Example: duration 3000, 1200 ms left and max 100
                // give 1800 / 3000 * 100 = 60.
                int progress = (int) ((float) (ToSplashProgressBar.this.duration - millisUntilFinished)
                        / ToSplashProgressBar.this.duration * maxProgress);
                ToSplashProgressBar.this.setProgress(progress);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public interface OnFinishedListener {
        void onFinished();
    }

    /**
     * 结束方法
     **/
    public void setFinished(final OnFinishedListener listener) {
        // Cancelling before setting full progress keeps a pending tick from pulling the bar back
        // below the maximum.
        cancelTimer();
        setProgress(maxProgress);
        // The full bar stays on screen for 100 ms before it is hidden; a null listener is allowed
        // and simply skipped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ToSplashProgressBar.this.setVisibility(View.GONE);
                if (null != listener) {
                    listener.onFinished();
                }
            }
        }, 100);
    }

    /**
     * 由外部调用，设置完结果后，最终将其重置
     **/
    public void reset() {
        this.duration = 0;
        cancelTimer();
        setProgress(0);
        setVisibility(View.GONE);
    }
}
