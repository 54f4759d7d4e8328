/*
 * Binds KsWrapFragment's mFlVideo to the fragment_video view, failing if the layout lacks that id
 * or the view is not a FrameLayout, and clears the field again in unbind.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class KsWrapFragment_ViewBinding implements Unbinder {
    private KsWrapFragment target;

    @UiThread
    public KsWrapFragment_ViewBinding(KsWrapFragment target, View source) {
        this.target = target;

        target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fragment_video, "field 'mFlVideo'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KsWrapFragment target = this.target;
        // unbind may run only once; a second call throws because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFlVideo = null;
    }
}
