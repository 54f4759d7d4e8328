/*
 * Looks up four views by id at construction and stores them in the activity's fields; unbind
 * clears them and may run only once per binding.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

/**
 * Binds the header and the three containers of NotificationManageActivity (clean page, access
 * guide, result). All four must exist in the layout, or binding throws.
 */
public class NotificationManageActivity_ViewBinding implements Unbinder {
  private NotificationManageActivity target;

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target) {
    // Searches the whole window from its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationManageActivity_ViewBinding(NotificationManageActivity target, View source) {
    this.target = target;

    // The string names the field in the exception thrown when the id is missing or the view has
    // another type.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mFlClean = Utils.findRequiredViewAsType(source, R.id.fl_clean, "field 'mFlClean'", FrameLayout.class);
    target.mFlShow = Utils.findRequiredViewAsType(source, R.id.fl_show, "field 'mFlShow'", FrameLayout.class);
    target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'mFlResult'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of nulling them again.
    this.target = null;

    target.mCommonHeaderView = null;
    target.mFlClean = null;
    target.mFlShow = null;
    target.mFlResult = null;
  }
}
