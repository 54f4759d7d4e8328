/*
 * Callback given the clicked view, its adapter position and that item.
 */
package com.to.base.ui.widget.adapter;

import android.view.View;

public interface OnItemChildClickListener<T> {
  void onItemChildClick(View view, int position, T data);
}
