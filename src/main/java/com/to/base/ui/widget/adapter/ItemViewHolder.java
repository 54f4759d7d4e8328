/*
 * Wraps one inflated row view and caches child lookups by view id. Each setter fetches its child
 * through findView, applies a value and returns the holder so calls can be chained.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
  private Context context;
  private SparseArray<View> viewCache;
  private View rootView;

  public ItemViewHolder(Context context, View itemView, ViewGroup parent) {
    super(itemView);
    this.context = context;
    rootView = itemView;
    viewCache = new SparseArray<>();
  }

  public static ItemViewHolder create(Context context, ViewGroup parent, int layoutId) {
    // Inflating with attachToRoot false lets RecyclerView add the view itself while the parent's
    // layout params still apply.
    View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    return new ItemViewHolder(context, itemView, parent);
  }

  public ItemViewHolder setTextRes(int viewId, int stringRes) {
    TextView view = findView(viewId);
    view.setText(stringRes);
    return this;
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T findView(int viewId) {
    // A failed lookup is cached as null, so a missing id is searched again on every call. The cast
    // is unchecked, so a wrong target type fails at the caller with ClassCastException.
    View view = viewCache.get(viewId);
    if (view == null) {
      view = rootView.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return (T) view;
  }

  public ItemViewHolder setText(int viewId, CharSequence value) {
    TextView view = findView(viewId);
    view.setText(value);
    return this;
  }

  public ItemViewHolder setImageRes(int viewId, int resId) {
    ImageView view = findView(viewId);
    view.setImageResource(resId);
    return this;
  }
}
