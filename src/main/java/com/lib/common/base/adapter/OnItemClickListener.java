package com.lib.common.base.adapter;

import android.view.View;

/**
 * A row click, taken either with the row view or with the position and item alone; implement the
 * form you need. A lambda goes to the adapters as com.to.base.ui.widget.adapter.OnItemClickListener.
 */
public interface OnItemClickListener<T> {

    default void onItemClick(View view, int position, T item) {
        onItemClicked(position, item);
    }

    default void onItemClicked(int position, T item) {
    }
}
