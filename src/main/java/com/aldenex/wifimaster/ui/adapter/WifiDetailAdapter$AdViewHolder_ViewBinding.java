/*
 * Connects the ad_layout view inside a WifiDetailAdapter.AdViewHolder item view to its mAdLayout
 * field, and clears that link on unbind. findRequiredViewAsType throws if the view is missing or
 * is not a ViewGroup.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiDetailAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private WifiDetailAdapter.AdViewHolder target;

  @UiThread
  public WifiDetailAdapter$AdViewHolder_ViewBinding(WifiDetailAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDetailAdapter.AdViewHolder target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
