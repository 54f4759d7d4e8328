/*
 * Chainable setters that fetch views through the holder's id cache and cast them to TextView or
 * ImageView.
 */
package com.lib.common.base.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Setters for the text and image views of a row.
 */
public class ViewHolderHelper extends BaseViewHolder {

    public ViewHolderHelper(View itemView) {
        super(itemView);
    }

    /**
     * A view of another type under the id throws ClassCastException; each setter returns this, so
     * calls can chain.
     */
    public ViewHolderHelper setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * stringRes is a resource id, resolved by the TextView itself.
     */
    public ViewHolderHelper setTextRes(int viewId, int stringRes) {
        ((TextView) getView(viewId)).setText(stringRes);
        return this;
    }

    public ViewHolderHelper setImageResource(int viewId, int drawableRes) {
        ((ImageView) getView(viewId)).setImageResource(drawableRes);
        return this;
    }

    public ViewHolderHelper setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }
}
