/*
 * Binds the ad container of NativeAdWithFullScreenActivity. The constructor looks up
 * fl_ad_container in the given view and stores it in mFlAdContainer, and unbind clears that field
 * and allows only one call.
 */
package com.aldenex.wifimaster.ve.ay.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class NativeAdWithFullScreenActivity_ViewBinding implements Unbinder {
    private NativeAdWithFullScreenActivity target;

    @UiThread
    public NativeAdWithFullScreenActivity_ViewBinding(NativeAdWithFullScreenActivity target) {
        // With no source view given, the lookup searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NativeAdWithFullScreenActivity_ViewBinding(NativeAdWithFullScreenActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type; the quoted text
        // names the field in that error.
        target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NativeAdWithFullScreenActivity target = this.target;
        // target is nulled just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFlAdContainer = null;
    }
}
