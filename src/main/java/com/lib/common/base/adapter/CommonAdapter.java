/*
 * A BaseRecyclerAdapter to subclass; the no-argument form has no context, layout 0 and an empty
 * list.
 */
package com.lib.common.base.adapter;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseRecyclerAdapter<T> {

    public CommonAdapter() {
    }

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }
}
