/*
 * Binds FontSizeFragment to its layout by finding the required Lottie view, storing it in
 * mLottieFontSize and sending debounced clicks to onFontSizeClick. unbind clears the field and the
 * listener. Calling it a second time throws IllegalStateException, because target is already null.
 */
package com.aldenex.wifimaster.ve.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class FontSizeFragment_ViewBinding implements Unbinder {
  private FontSizeFragment target;

  private View view2131297734;

  @UiThread
  public FontSizeFragment_ViewBinding(final FontSizeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lottie_font_size, "field 'mLottieFontSize' and method 'onFontSizeClick'");
    target.mLottieFontSize = Utils.castView(view, R.id.lottie_font_size, "field 'mLottieFontSize'", LottieAnimationView.class);
    // Kept so unbind can detach the click listener from the same view without another lookup.
    view2131297734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFontSizeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FontSizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLottieFontSize = null;

    view2131297734.setOnClickListener(null);
    view2131297734 = null;
  }
}
