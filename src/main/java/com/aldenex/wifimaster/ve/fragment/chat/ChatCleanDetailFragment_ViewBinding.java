/*
 * Butter Knife binding for ChatCleanDetailFragment. The constructor looks up the header, tab strip
 * and pager in the inflated view and assigns them to the fragment's fields. unbind clears those
 * fields again.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class ChatCleanDetailFragment_ViewBinding implements Unbinder {
  private ChatCleanDetailFragment target;

  @UiThread
  public ChatCleanDetailFragment_ViewBinding(ChatCleanDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, so a
    // layout change fails at bind time.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
    target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanDetailFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mHeadTab = null;
    target.mContentVp2 = null;
  }
}
