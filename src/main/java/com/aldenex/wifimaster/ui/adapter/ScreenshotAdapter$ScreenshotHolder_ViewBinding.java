/*
 * Looks up the screenshot, add and delete image views of a ScreenshotAdapter.ScreenshotHolder by
 * id and assigns them to its fields, then clears them on unbind.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class ScreenshotAdapter$ScreenshotHolder_ViewBinding implements Unbinder {
  private ScreenshotAdapter.ScreenshotHolder target;

  @UiThread
  public ScreenshotAdapter$ScreenshotHolder_ViewBinding(ScreenshotAdapter.ScreenshotHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not an
    // ImageView, so a layout mismatch fails when the holder is created.
    target.ivScreenshot = Utils.findRequiredViewAsType(source, R.id.iv_screenshot, "field 'ivScreenshot'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotAdapter.ScreenshotHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScreenshot = null;
    target.ivAdd = null;
    target.ivDelete = null;
  }
}
