/*
 * Adds spacing to RecyclerView items in one of two modes chosen by the constructor. Margin mode
 * puts the same inset on every side. Grid mode adds topSpace above the first row and, in onDraw,
 * paints 1px lines right of and below each visible child. linePaint is created only in grid mode,
 * and onDraw uses it to tell the modes apart.
 */
package com.aldenex.wifimaster.ve.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the grids: either the same margin on every side of each item, or a top space
 * above the first row with 1px grid lines of the given colour between cells of itemWidth.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int margin;
    private final int topSpace;
    private final int itemWidth;
    /**
     * Null in margin mode, which makes onDraw skip drawing.
     */
    private Paint linePaint;

    public MarginItemDecoration(int margin) {
        this.margin = margin;
        this.topSpace = 0;
        this.itemWidth = 0;
    }

    public MarginItemDecoration(int topSpace, int itemWidth, int lineColor) {
        this.margin = 0;
        this.topSpace = topSpace;
        this.itemWidth = itemWidth;
        linePaint = new Paint();
        linePaint.setColor(lineColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Zero in grid mode, so only the top space below applies there.
        outRect.set(margin, margin, margin, margin);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A layout that is not a GridLayoutManager counts as one column.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // Adapter positions below the span count form the first row. With 3 columns, positions 0
        // to 2 get topSpace.
        if (parent.getChildAdapterPosition(view) < spanCount) {
            outRect.top += topSpace;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (linePaint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // No line after the last column.
            if (child.getRight() + itemWidth / 2 < parent.getWidth()) {
                // With a 1080px parent and itemWidth 360, a child ending at 360 gets a line (360 +
                // 180 < 1080), while one ending at 1080 does not.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), linePaint);
            }
            // Every child gets a 1px line along its bottom edge.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, linePaint);
        }
    }
}
