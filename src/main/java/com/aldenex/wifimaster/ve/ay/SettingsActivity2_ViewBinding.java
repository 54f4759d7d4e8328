/*
 * Fills SettingsActivity2's toolbar and two list fields from a root view and clears them on
 * unbind. The one-argument constructor uses the window's decor view as root.
 * findRequiredViewAsType throws when an id is missing or its view has another type.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class SettingsActivity2_ViewBinding implements Unbinder {
  private SettingsActivity2 target;

  @UiThread
  public SettingsActivity2_ViewBinding(SettingsActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity2_ViewBinding(SettingsActivity2 target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", CommonHeaderView.class);
    target.mRvPush = Utils.findRequiredViewAsType(source, R.id.rv_push, "field 'mRvPush'", RecyclerView.class);
    target.mRvMore = Utils.findRequiredViewAsType(source, R.id.rv_more, "field 'mRvMore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity2 target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRvPush = null;
    target.mRvMore = null;
  }
}
