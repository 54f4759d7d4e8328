/*
 * Binds the Lottie view and the ad container of ExitActivity. The constructor looks each one up by
 * id in the given view, and unbind nulls both fields and allows only one call.
 */
package com.aldenex.wifimaster.ve.ay.exit;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class ExitActivity_ViewBinding implements Unbinder {
    private ExitActivity target;

    @UiThread
    public ExitActivity_ViewBinding(ExitActivity target) {
        // Falls back to the window decor view when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExitActivity_ViewBinding(ExitActivity target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing or has another type, and the quoted text names
        // the field in the error.
        target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mAnimationView'", LottieAnimationView.class);
        target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExitActivity target = this.target;
        // target is nulled just below, so calling unbind twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAnimationView = null;
        target.mFlAdContainer = null;
    }
}
