/*
 * Butter Knife binding that assigns the fragment's RecyclerView from the inflated layout and
 * clears it on unbind. Calling unbind a second time throws, since the target is nulled on the
 * first call.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class ChatCleanDetailGroupFragment_ViewBinding implements Unbinder {
  private ChatCleanDetailGroupFragment target;

  @UiThread
  public ChatCleanDetailGroupFragment_ViewBinding(ChatCleanDetailGroupFragment target, View source) {
    this.target = target;

    // Throws at bind time if rcv_detail is missing from the layout or is not a RecyclerView.
    target.mDetailRcv = Utils.findRequiredViewAsType(source, R.id.rcv_detail, "field 'mDetailRcv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanDetailGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailRcv = null;
  }
}
