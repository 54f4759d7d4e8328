package com.lib.common.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * A BaseRecyclerAdapter with a footer row after the items.
 */
public abstract class FooterAdapter<T> extends BaseRecyclerAdapter<T> {

    public FooterAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    public void setFooterLayout(int footerLayoutId) {
        addFooterLayout(footerLayoutId);
    }
}
