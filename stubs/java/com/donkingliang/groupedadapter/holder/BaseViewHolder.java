// Stand-in for GroupedRecyclerViewAdapter's view holder (the library is not served by Maven Central): finds and keeps the row's views by id.
package com.donkingliang.groupedadapter.holder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        this.<TextView>get(viewId).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        this.<ImageView>get(viewId).setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        this.<ImageView>get(viewId).setImageDrawable(drawable);
    }
}
