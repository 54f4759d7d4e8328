/*
 * Callback given a clicked row's adapter position and its item.
 */
package com.to.base.ui.widget.adapter;

public interface OnItemClickListener<T> {
  void onItemClicked(int position, T data);
}
