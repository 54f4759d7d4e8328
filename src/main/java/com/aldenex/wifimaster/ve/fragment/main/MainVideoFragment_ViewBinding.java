/*
 * Binds MainVideoFragment's root FrameLayout by view id and nulls it in unbind. The constructor
 * throws if the view is missing or is not a FrameLayout. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class MainVideoFragment_ViewBinding implements Unbinder {
  private MainVideoFragment target;

  @UiThread
  public MainVideoFragment_ViewBinding(MainVideoFragment target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
  }
}
