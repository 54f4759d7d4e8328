/*
 * Binds a list of items to a RecyclerView using one layout for every row, leaving per-row content
 * to the subclass's convert. Each bind stores the row position as the item view's tag and
 * registers the adapter itself as the click listener. One onClick therefore serves all rows and
 * looks the item up from that tag. The adapter keeps the caller's list reference, not a copy, so
 * changes made to that list appear only after a notify call.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T>
    extends RecyclerView.Adapter<ItemViewHolder>
    implements View.OnClickListener {
  protected Context context;
  protected LayoutInflater inflater;
  protected List<T> items;
  protected int layoutRes;
  protected OnItemClickListener<T> itemClickListener;
  protected OnItemChildClickListener<T> itemChildClickListener;

  public BaseRecyclerAdapter(Context context, int layoutRes, List<T> items) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.layoutRes = layoutRes;
    this.items = items;
  }

  @Override
  public void onBindViewHolder(ItemViewHolder holder, int position) {
    // onClick reads this tag back and casts it to int, so any view wired to this adapter must
    // carry an Integer position. The tag holds the position as of this bind, so a row that is not
    // rebound after the list shifts reports a stale index.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);
    convert(holder, items.get(position), position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (itemClickListener != null) {
      itemClickListener.onItemClicked((int) v.getTag(), items.get((int) v.getTag()));
    }
    if (itemChildClickListener != null) {
      itemChildClickListener.onItemChildClick(v, (int) v.getTag(), items.get((int) v.getTag()));
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored, so every row inflates layoutRes.
    ItemViewHolder holder = ItemViewHolder.create(context, parent, layoutRes);
    onViewHolderCreated(holder);
    return holder;
  }

  public void onViewHolderCreated(ItemViewHolder holder) {
  }

  public void setOnItemClickListener(OnItemClickListener<T> listener) {
    itemClickListener = listener;
  }

  public void setOnItemChildClickListener(OnItemChildClickListener<T> listener) {
    itemChildClickListener = listener;
  }

  public abstract void convert(ItemViewHolder holder, T item, int position);

  public void setItems(List<T> items) {
    this.items = items;
    notifyDataSetChanged();
  }
}
