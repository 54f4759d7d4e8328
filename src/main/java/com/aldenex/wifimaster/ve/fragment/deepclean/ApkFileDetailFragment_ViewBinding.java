/*
 * Wires the views of ApkFileDetailFragment's layout into its fields and its two click targets into
 * its onClick, in Butter Knife's binding style. The constructor looks up each id in the source
 * view, failing if a required view is missing or of the wrong type, and keeps the clickable views
 * so unbind can detach their listeners. unbind clears every field and listener and may be called
 * only once.
 */
package com.aldenex.wifimaster.ve.fragment.deepclean;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class ApkFileDetailFragment_ViewBinding implements Unbinder {
    private ApkFileDetailFragment target;

    private View checkAllView;
    private View deleteView;

    @UiThread
    public ApkFileDetailFragment_ViewBinding(final ApkFileDetailFragment target, View source) {
        this.target = target;

        View view;
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
        target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
        target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
        target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
        // tv_delete is both a field and a click target, so it is found once, then cast into the
        // field and kept as deleteView.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
        target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
        deleteView = view;
        // DebouncingOnClickListener drops clicks that follow each other too quickly before
        // forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
        // lay_check_all has no field in the fragment; it is kept only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
        checkAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApkFileDetailFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mHeaderView = null;
            target.mContentLay = null;
            target.mDetailRcv = null;
            target.mEmptyLay = null;
            target.mSelectedCountTv = null;
            target.mDeleteTv = null;
            target.mCheckIv = null;
            // Listeners are removed before the references are dropped, so the views no longer
            // reach the fragment.
            deleteView.setOnClickListener(null);
            deleteView = null;
            checkAllView.setOnClickListener(null);
            checkAllView = null;
        }
    }
}
