/*
 * Looks up CctvDetectActivity's header and its two fragment containers in the layout and assigns
 * them to its fields; unbind clears them and throws if called twice.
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

public class CctvDetectActivity_ViewBinding implements Unbinder {
  private CctvDetectActivity target;

  @UiThread
  public CctvDetectActivity_ViewBinding(CctvDetectActivity target) {
    // Uses the decor view, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CctvDetectActivity_ViewBinding(CctvDetectActivity target, View source) {
    this.target = target;

    // Throws at bind time if an id is missing or the view has the wrong type.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mFlDetect = Utils.findRequiredViewAsType(source, R.id.fragment_detect, "field 'mFlDetect'", FrameLayout.class);
    target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fragment_result, "field 'mFlResult'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CctvDetectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the check above.
    this.target = null;

    target.mCommonHeaderView = null;
    target.mFlDetect = null;
    target.mFlResult = null;
  }
}
