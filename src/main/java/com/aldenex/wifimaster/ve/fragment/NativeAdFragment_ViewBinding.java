/*
 * Binds the single ad container of a NativeAdFragment layout to its field and nulls it on unbind.
 * Binding fails if the layout has no such id, and a second unbind throws because the target is
 * already cleared.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldenex.wifimaster.R;

public class NativeAdFragment_ViewBinding implements Unbinder {
   private NativeAdFragment target;

   @UiThread
   public NativeAdFragment_ViewBinding(NativeAdFragment fragment, View source) {
      this.target = fragment;

      fragment.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_lay, "field 'mAdLayout'", ViewGroup.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      NativeAdFragment fragment = this.target;
      if (fragment == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      fragment.mAdLayout = null;
   }
}
