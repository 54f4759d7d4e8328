package com.lib.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.item.MultiTypeItem;
import com.to.base.ui.widget.adapter.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout per row, bound through convert (or bindItem). Items that are MultiTypeItem entries
 * give their type as the view type. An optional footer row follows the items. A click on a row
 * goes to the item click listener and the item view click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected Context context;
    protected Context mContext;
    /**
     * The same list under each name; setData and setItems replace it.
     */
    protected List<T> items;
    protected List<T> dataList;
    protected List<T> mData;
    protected int layoutId;
    private int footerLayoutId;
    private OnItemClickListener<T> itemClickListener;
    private OnItemChildClickListener<T> itemViewClickListener;

    public BaseRecyclerAdapter() {
        this(null, 0, new ArrayList<T>());
    }

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.mContext = context;
        this.layoutId = layoutId;
        setList(items);
    }

    private void setList(List<T> list) {
        items = list;
        dataList = list;
        mData = list;
    }

    /**
     * Keeps the given list itself, and rebinds every row.
     */
    public void setData(List<T> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public void replaceData(List<T> list) {
        setData(new ArrayList<>(list));
    }

    /**
     * Appends a page. The first page rebinds every row, so that the list shows from its first item
     * rather than staying anchored on the footer row.
     */
    public void addData(List<T> list) {
        int start = items.size();
        items.addAll(list);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void addFooterLayout(int footerLayoutId) {
        this.footerLayoutId = footerLayoutId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * The same, for a listener written as a lambda of (position, item).
     */
    public void setOnItemClickListener(final com.to.base.ui.widget.adapter.OnItemClickListener<T> listener) {
        setOnItemClickListener(new OnItemClickListener<T>() {
            @Override
            public void onItemClicked(int position, T item) {
                listener.onItemClicked(position, item);
            }
        });
    }

    public void setOnItemViewClickListener(OnItemChildClickListener<T> listener) {
        itemViewClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size() + (footerLayoutId != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return TYPE_FOOTER;
        }
        T item = items.get(position);
        return item instanceof MultiTypeItem.Entry ? ((MultiTypeItem.Entry) item).getType() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return CommonViewHolder.create(parent.getContext(), parent, footerLayoutId);
        }
        final CommonViewHolder holder = CommonViewHolder.create(parent.getContext(), parent, layoutId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < items.size()) {
                    onItemClick(v, position);
                }
            }
        });
        setupListeners(holder);
        return holder;
    }

    private void onItemClick(View view, int position) {
        T item = items.get(position);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, item);
        }
        if (itemViewClickListener != null) {
            itemViewClickListener.onItemChildClick(view, position, item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < items.size()) {
            bindItem((CommonViewHolder) holder, items.get(position));
        }
    }

    /**
     * Runs once for each new row holder, before its first bind.
     */
    public void setupListeners(CommonViewHolder holder) {
    }

    public void bindItem(CommonViewHolder holder, T item) {
        convert(holder, item);
    }

    public void convert(CommonViewHolder holder, T item) {
        convert((ViewHolderHelper) holder, item);
    }

    public void convert(ViewHolderHelper helper, T item) {
        convert((BaseViewHolder) helper, item);
    }

    public void convert(BaseViewHolder holder, T item) {
    }
}
