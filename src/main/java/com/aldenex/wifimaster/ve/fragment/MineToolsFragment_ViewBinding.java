/*
 * Binds the views of a MineToolsFragment layout to the fragment's fields, routes taps on two image
 * views to the fragment's navigation methods, and releases all of it on unbind. The constructor
 * looks up each required view under the given root, so a layout without any of the four ids fails
 * when binding rather than later. The two tapped views are also kept here because unbind has to
 * detach their click listeners after the fragment's fields are nulled.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class MineToolsFragment_ViewBinding implements Unbinder {
   /**
    * Set by the constructor and nulled by unbind; a null value means the bindings are already
    * cleared, so a second unbind throws.
    */
   private MineToolsFragment target;

   /**
    * Kept only so unbind can detach the click listener; the fragment field holds the same view.
    */
   private View permissionsView;
   private View settingsView;

   @UiThread
   public MineToolsFragment_ViewBinding(final MineToolsFragment fragment, View source) {
      this.target = fragment;

      View view;
      view = Utils.findRequiredView(source, R.id.iv_permissions, "field 'mIvPermissions' and method 'gotoPermissions'");
      fragment.mIvPermissions = Utils.castView(view, R.id.iv_permissions, "field 'mIvPermissions'", ImageView.class);
      this.permissionsView = view;
      // The debounced listener captures the fragment, so unbind removes it to drop that reference
      // from the view.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            fragment.gotoPermissions();
         }
      });

      view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'gotoSettings'");
      fragment.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
      this.settingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            fragment.gotoSettings();
         }
      });

      // These two views are bound only as fields and get no listener, so unbind just nulls them.
      fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      fragment.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ViewGroup.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      MineToolsFragment fragment = this.target;
      if (fragment == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      fragment.mIvPermissions = null;
      fragment.mIvSetting = null;
      fragment.mRecyclerView = null;
      fragment.mAdLayout = null;

      this.permissionsView.setOnClickListener(null);
      this.permissionsView = null;
      this.settingsView.setOnClickListener(null);
      this.settingsView = null;
   }
}
