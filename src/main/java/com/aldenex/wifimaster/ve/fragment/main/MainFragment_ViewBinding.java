/*
 * Binds MainFragment's toolbar view and protect-days TextView by id and nulls both in unbind. The
 * toolbar is bound as a plain View, so only the TextView is type-checked. A missing view makes the
 * constructor throw, and a second unbind throws IllegalStateException.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredView(source, R.id.tool_bar, "field 'mHeaderView'");
    target.mTvProtect = Utils.findRequiredViewAsType(source, R.id.tv_protect, "field 'mTvProtect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTvProtect = null;
  }
}
