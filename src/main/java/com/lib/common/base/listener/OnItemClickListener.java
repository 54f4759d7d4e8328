package com.lib.common.base.listener;

/**
 * The adapters' OnItemClickListener under another package.
 */
public interface OnItemClickListener<T> extends com.lib.common.base.adapter.OnItemClickListener<T> {
}
