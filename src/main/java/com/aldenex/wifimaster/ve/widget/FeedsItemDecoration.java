package com.aldenex.wifimaster.ve.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.DisplayUtils;

/**
 * Leaves a gap of 8dp under each row of a feed list.
 */
public class FeedsItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, DisplayUtils.dp2px(8f));
    }
}
