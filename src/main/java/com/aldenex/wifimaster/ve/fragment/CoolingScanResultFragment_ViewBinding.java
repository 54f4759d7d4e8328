/*
 * Connects CoolingScanResultFragment to its inflated layout by finding the recycler view and the
 * cooling button by id and storing them in the fragment's fields. Debounced button clicks are
 * routed to the fragment's onClick. unbind nulls both fields and detaches the listener; a second
 * call throws IllegalStateException because the first clears target.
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

public class CoolingScanResultFragment_ViewBinding implements Unbinder {
  private CoolingScanResultFragment target;

  private View view2131296557;

  @UiThread
  public CoolingScanResultFragment_ViewBinding(final CoolingScanResultFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // A required lookup, so a layout missing this id fails here instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_cooling, "field 'mBtnCooling' and method 'onClick'");
    target.mBtnCooling = Utils.castView(view, R.id.btn_cooling, "field 'mBtnCooling'", TextView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoolingScanResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnCooling = null;

    view2131296557.setOnClickListener(null);
    view2131296557 = null;
  }
}
