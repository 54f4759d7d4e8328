/*
 * Looks up the ad container of a WifiAdapter2.AdViewHolder by id and assigns it to its field, then
 * clears it on unbind. Binding fails if the id is missing or not a ViewGroup, and a second unbind
 * throws because target is nulled the first time.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiAdapter2$AdViewHolder_ViewBinding implements Unbinder {
  private WifiAdapter2.AdViewHolder target;

  @UiThread
  public WifiAdapter2$AdViewHolder_ViewBinding(WifiAdapter2.AdViewHolder target, View source) {
    this.target = target;

    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAdapter2.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdLayout = null;
  }
}
