/*
 * Binds the scan-result fragment's title, accelerate button and recycler view into its fields. It
 * sends accelerate-button clicks through a debouncing listener to the fragment's onClick. unbind
 * clears the three fields, detaches that listener, and throws if it is called a second time.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class AccelerateScanResultFragment_ViewBinding implements Unbinder {
  private AccelerateScanResultFragment target;

  private View accButtonView;

  @UiThread
  public AccelerateScanResultFragment_ViewBinding(final AccelerateScanResultFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The button is looked up once because it both fills mAccBtn and takes clicks; the description
    // string covers both uses for the missing-view error.
    view = Utils.findRequiredView(source, R.id.btn_acc, "field 'mAccBtn' and method 'onClick'");
    target.mAccBtn = Utils.castView(view, R.id.btn_acc, "field 'mAccBtn'", TextView.class);
    accButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccelerateScanResultFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mAccBtn = null;
    target.mRecyclerView = null;

    // Detaching the listener stops a late click from reaching a fragment whose fields are already
    // null.
    accButtonView.setOnClickListener(null);
    accButtonView = null;
  }
}
