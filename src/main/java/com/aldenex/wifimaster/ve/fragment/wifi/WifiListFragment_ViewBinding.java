/*
 * Binds WifiListFragment to its layout. The constructor fills the four annotated view fields and
 * wires both buttons to onClick, and unbind clears all of it again.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class WifiListFragment_ViewBinding implements Unbinder {
  @UiThread
  public WifiListFragment_ViewBinding(final WifiListFragment target, View source) {
    this.target = target;

    // Each lookup throws when source has no view with that id or the view has the wrong type, so
    // removing one of these ids from the layout fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mDisconnectLay = Utils.findRequiredViewAsType(source, R.id.ll_disconnect, "field 'mDisconnectLay'", ViewGroup.class);
    target.mGrantPermissionLay = Utils.findRequiredViewAsType(source, R.id.ll_grant_permission, "field 'mGrantPermissionLay'", ViewGroup.class);
    target.mTvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tv_permission_tips, "field 'mTvPermissionTips'", TextView.class);
    enableView = Utils.findRequiredView(source, R.id.btn_enable, "method 'onClick'");
    // Both buttons call the same onClick, which tells them apart by view id;
    // DebouncingOnClickListener also drops a click that comes right after another.
    enableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    grantPermissionView = Utils.findRequiredView(source, R.id.btn_grant_permission, "method 'onClick'");
    grantPermissionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListFragment target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDisconnectLay = null;
    target.mGrantPermissionLay = null;
    target.mTvPermissionTips = null;

    // Removing the listeners stops the buttons from holding a reference back to the fragment.
    enableView.setOnClickListener(null);
    enableView = null;
    grantPermissionView.setOnClickListener(null);
    grantPermissionView = null;
  }

  private WifiListFragment target;

  private View enableView;

  private View grantPermissionView;
}
