/*
 * Draws the full rounded track first, then a fill of the same height from the left edge to the
 * stored fraction of the width. setCurrentPercent is the only way the fraction changes, and it
 * triggers the redraw.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：浅色底条上画出 0~1 的完成比例
 */
public class ProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float currentPercent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFFFE3CC);
        progressPaint.setColor(0xFFFF7819);
    }

    public void setCurrentPercent(float percent) {
        // Clamps to 0..1, so 1.3 draws a full bar and -0.2 draws nothing.
        currentPercent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives round ends. At 0.25 of a 200 px wide bar, the
        // fill ends at x = 50.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.right = getWidth() * currentPercent;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
