/*
 * Binds the RecyclerView and card FrameLayout of MainToolsFragment's layout to its fields by view
 * id, and nulls them in unbind. findRequiredViewAsType gets a field description for its error when
 * a view is missing or of the wrong type. unbind works only once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class MainToolsFragment_ViewBinding implements Unbinder {
  private MainToolsFragment target;

  @UiThread
  public MainToolsFragment_ViewBinding(MainToolsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCardView = null;
  }
}
