// Stand-in for GroupedRecyclerViewAdapter (the library is not served by Maven Central): a RecyclerView adapter over groups, each an optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Rows are numbered group by group: header, children, footer. The view type of a row is its layout
 * id, so each group may use its own layouts.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CHILD = 2;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int groupPosition);

    public abstract int getFooterLayout(int groupPosition);

    public abstract int getChildLayout(int groupPosition);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** Redraws every group after the data changed. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Redraws one group's rows, whose number must not have changed. */
    public void notifyGroupChanged(int groupPosition) {
        notifyItemRangeChanged(groupStart(groupPosition), groupSize(groupPosition));
    }

    @Override
    public int getItemCount() {
        return groupStart(getGroupCount());
    }

    /** Whether the row at position is a child rather than a header or footer. */
    public boolean isChild(int position) {
        return locate(position)[1] == TYPE_CHILD;
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = locate(position);
        if (row[1] == TYPE_HEADER) {
            return getHeaderLayout(row[0]);
        }
        return row[1] == TYPE_FOOTER ? getFooterLayout(row[0]) : getChildLayout(row[0]);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int[] row = locate(position);
        if (row[1] == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, row[0]);
        } else if (row[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, row[0]);
        } else {
            onBindChildViewHolder(holder, row[0], row[2]);
        }
    }

    private int groupSize(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    /** The position of the group's first row; for the group count, the number of rows. */
    private int groupStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            start += groupSize(i);
        }
        return start;
    }

    /** {group, type, child index} of the row at position. */
    private int[] locate(int position) {
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            int offset = position;
            if (hasHeader(group)) {
                if (offset == 0) {
                    return new int[]{group, TYPE_HEADER, -1};
                }
                offset--;
            }
            int children = getChildrenCount(group);
            if (offset < children) {
                return new int[]{group, TYPE_CHILD, offset};
            }
            offset -= children;
            if (hasFooter(group)) {
                if (offset == 0) {
                    return new int[]{group, TYPE_FOOTER, -1};
                }
                offset--;
            }
            position = offset;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }
}
