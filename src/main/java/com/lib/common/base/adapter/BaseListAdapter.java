package com.lib.common.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseRecyclerAdapter whose rows are bound through convert(ViewHolderHelper, item).
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    public BaseListAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }
}
