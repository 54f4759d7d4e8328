/*
 * Base for draw ad wrappers, which render their SDK ad through renderView and report results to a
 * DrawAdListener.
 */
package com.to.adsdk.wrap.draw;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;

public abstract class DrawAdWrapBase extends AdWrapBase {
    public DrawAdWrapBase(AdSlot2 ad) {
        super(ad);
    }

    public abstract void renderView(Context context, DrawAdListener listener);
}
