/*
 * Butter Knife binding for ChatCleanDetailItemFragment. It assigns nine view fields and routes
 * clicks on the delete text and the check-all layout to the fragment's onClick.
 * DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread has
 * run. unbind nulls the fields and detaches both listeners.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldenex.wifimaster.R;

public class ChatCleanDetailItemFragment_ViewBinding implements Unbinder {
  private ChatCleanDetailItemFragment target;

  /**
   * Kept so unbind can remove the listener; the check-all layout has no field on the fragment.
   */
  private View checkAllView;

  /**
   * The same view as mDeleteTv, kept here so unbind can detach its listener after the fragment
   * field is cleared.
   */
  private View deleteView;

  @UiThread
  public ChatCleanDetailItemFragment_ViewBinding(final ChatCleanDetailItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.mContentLay = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'mContentLay'", ViewGroup.class);
    target.mEmptyLay = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'mEmptyLay'", ViewGroup.class);
    target.mCleanTips = Utils.findRequiredViewAsType(source, R.id.tv_clean_tips, "field 'mCleanTips'", TextView.class);
    target.mHeadTab = Utils.findRequiredViewAsType(source, R.id.tab_head, "field 'mHeadTab'", TabLayout.class);
    target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.vp2_content, "field 'mContentVp2'", ViewPager2.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mSelectedCountTv'", TextView.class);
    // tv_delete is both a bound field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onClick'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'mCheckIv'", ImageView.class);
    target.mCheckTv = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'mCheckTv'", TextView.class);
    // lay_check_all is bound only for its click, so the view is looked up without a type cast.
    view = Utils.findRequiredView(source, R.id.lay_check_all, "method 'onClick'");
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCleanDetailItemFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLay = null;
    target.mEmptyLay = null;
    target.mCleanTips = null;
    target.mHeadTab = null;
    target.mContentVp2 = null;
    target.mSelectedCountTv = null;
    target.mDeleteTv = null;
    target.mCheckIv = null;
    target.mCheckTv = null;

    // Removing the listeners drops the views' reference to the fragment that each click handler
    // captured.
    deleteView.setOnClickListener(null);
    deleteView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
  }
}
