/*
 * Binds the Lottie animation view of a CctvDetectFragment layout to its field and nulls it on
 * unbind; binding fails if the layout has no such id.
 */
package com.aldenex.wifimaster.ve.fragment.cctv;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class CctvDetectFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, so calling unbind again throws instead of clearing twice.
     */
    private CctvDetectFragment target;

    @UiThread
    public CctvDetectFragment_ViewBinding(CctvDetectFragment fragment, View source) {
        this.target = fragment;

        fragment.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CctvDetectFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        fragment.mLottieAnimationView = null;
    }
}
