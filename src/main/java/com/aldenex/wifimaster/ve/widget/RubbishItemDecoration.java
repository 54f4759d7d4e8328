/*
 * Adds 8dp of top spacing above each section header row except the first, finding the header
 * positions by walking the sections in adapter order.
 */
package com.aldenex.wifimaster.ve.widget;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;

import java.util.List;

/**
 * Puts a gap above each section header of the junk detail list but the first.
 */
public class RubbishItemDecoration extends RecyclerView.ItemDecoration {

    private final List<RubbishScanResult> sections;

    public RubbishItemDecoration(List<RubbishScanResult> sections) {
        this.sections = sections;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int header = 0;
        for (RubbishScanResult section : sections) {
            // header > 0 skips the first section, so the top of the list gets no gap.
            if (position == header && header > 0) {
                outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getResources().getDisplayMetrics());
                return;
            }
            // Each section takes one header row, plus its group rows only while expanded; e.g. an
            // expanded section of 3 groups then a collapsed one puts headers at 0 and 4.
            header += 1 + (section.isExpanded() ? section.getGroups().size() : 0);
        }
    }
}
