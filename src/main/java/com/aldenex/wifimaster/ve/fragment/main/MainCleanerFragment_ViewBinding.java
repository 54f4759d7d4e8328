/*
 * Connects MainCleanerFragment's five annotated fields to views in its layout and routes taps on
 * the one-key and detail texts to onOneKeyClick and onRubbishDetailClick. Each lookup fails fast
 * if the id is absent or the view has another type. unbind nulls every field and detaches both
 * listeners, and it throws if called a second time.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class MainCleanerFragment_ViewBinding implements Unbinder {
    private MainCleanerFragment target;

    /**
     * Both are held so unbind can remove the listeners the constructor attached.
     */
    private View oneKeyView;
    private View rubbishDetailView;

    @UiThread
    public MainCleanerFragment_ViewBinding(
            final MainCleanerFragment target,
            View source
    ) {
        this.target = target;

        target.mTvRubbishSize = Utils.findRequiredViewAsType(source, R.id.tv_rubbish_size, "field 'mTvRubbishSize'", TextView.class);
        // Bound as a ViewStub, so the field keeps referring to the stub, not to the guide it
        // inflates.
        target.mFingerGuideVs = Utils.findRequiredViewAsType(source, R.id.vs_finger_guide, "field 'mFingerGuideVs'", ViewStub.class);

        View view;
        // One lookup serves both the field and the click handler, so a missing tv_one_key_clean
        // produces an error naming both.
        view = Utils.findRequiredView(source, R.id.tv_one_key_clean, "field 'mTvOneKeyClean' and method 'onOneKeyClick'");
        target.mTvOneKeyClean = Utils.castView(view, R.id.tv_one_key_clean, "field 'mTvOneKeyClean'", TextView.class);
        oneKeyView = view;
        // Debounced at the binding level; onOneKeyClick adds its own fast-double-click check on
        // top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onOneKeyClick();
            }
        });

        // The local view is reused for the second clickable view, after its first value was saved
        // in oneKeyView.
        view = Utils.findRequiredView(source, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail' and method 'onRubbishDetailClick'");
        target.mTvRubbishDetail = Utils.castView(view, R.id.tv_rubbish_detail, "field 'mTvRubbishDetail'", TextView.class);
        rubbishDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onRubbishDetailClick();
            }
        });

        // The animation view has no click handler, so it needs no saved reference for unbind.
        target.mLottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation, "field 'mLottieAnimationView'", LottieAnimationView.class);
    }

    @CallSuper
    public void unbind() {
        MainCleanerFragment target = this.target;
        if (target == null) {
            // A second unbind throws because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTvRubbishSize = null;
            target.mFingerGuideVs = null;
            target.mTvOneKeyClean = null;
            target.mTvRubbishDetail = null;
            target.mLottieAnimationView = null;

            // Detaching the listeners releases the anonymous classes that capture the fragment.
            oneKeyView.setOnClickListener(null);
            oneKeyView = null;
            rubbishDetailView.setOnClickListener(null);
            rubbishDetailView = null;
        }
    }
}
