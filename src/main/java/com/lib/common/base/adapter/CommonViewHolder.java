package com.lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder extends ViewHolderHelper {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Inflates the row without attaching it, so the parent's layout params apply.
     */
    public static CommonViewHolder create(Context context, ViewGroup parent, int layoutId) {
        return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
