/*
 * Base for each network's native wrapper. It holds a visible flag that subclasses read when they
 * report events, and a position that they pass on render success.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.to.adsdk.AdSlot2;
import com.to.adsdk.wrap.base.AdWrapBase;

public abstract class NativeAdWrap extends AdWrapBase {

    /**
     * False until setVisible(true) is called.
     */
    private boolean visible;

    protected int adPosition;


    public NativeAdWrap(AdSlot2 slot) {
        super(slot);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public abstract void resume();

    public abstract void renderView(Context context, AdListener listener);

    public abstract void destroy();

    public abstract void pause();

}
