package com.lib.common.base.adapter;

import com.to.base.ui.widget.adapter.OnItemChildClickListener;

/**
 * A row click with the row view: OnItemChildClickListener under the name the callers use.
 */
public interface OnItemViewClickListener<T> extends OnItemChildClickListener<T> {
}
