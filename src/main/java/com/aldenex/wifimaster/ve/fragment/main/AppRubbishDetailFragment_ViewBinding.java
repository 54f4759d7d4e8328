/*
 * Wires AppRubbishDetailFragment's annotated fields to the views in its layout and routes clicks
 * on the clean text to onClean. The constructor looks each view up by id and fails if one is
 * missing or has the wrong type; unbind clears the fields and the click listener, and it may run
 * only once.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class AppRubbishDetailFragment_ViewBinding implements Unbinder {
    private AppRubbishDetailFragment target;

    /**
     * Kept so unbind can detach the click listener the constructor set.
     */
    private View cleanView;

    @UiThread
    public AppRubbishDetailFragment_ViewBinding(
            final AppRubbishDetailFragment target,
            View source
    ) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
        target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mCommonHeaderView'", CommonHeaderView.class);
        View view;
        // tv_clean is looked up once and serves both the mTvClean field and the click handler, so
        // its error description names both.
        view = Utils.findRequiredView(source, R.id.tv_clean, "field 'mTvClean' and method 'onClean'");
        target.mTvClean = Utils.castView(view, R.id.tv_clean, "field 'mTvClean'", TextView.class);
        cleanView = view;
        // The debouncing listener ignores repeated clicks in quick succession before it calls
        // onClean.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClean();
            }
        });
    }

    @CallSuper
    public void unbind() {
        AppRubbishDetailFragment target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mRecyclerView = null;
            target.mCommonHeaderView = null;
            target.mTvClean = null;

            // Clearing the listener drops the reference to the fragment that the anonymous
            // listener captured.
            cleanView.setOnClickListener(null);
            cleanView = null;
        }
    }
}
