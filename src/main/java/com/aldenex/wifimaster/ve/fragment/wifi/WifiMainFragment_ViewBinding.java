/*
 * Connects a WifiMainFragment to the views of its inflated layout and undoes that link on unbind.
 * The constructor looks up each required view by id in source and stores it in the matching field
 * of target. The permissions icon, settings icon and ads animation also get click listeners that
 * call gotoPermissions, gotoSettings and clickAds. Those three views are kept in fields of this
 * binder so unbind can detach their listeners. unbind may run only once, because a second call
 * finds target null and throws.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;

public class WifiMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private WifiMainFragment target;

  /**
   * Same object as target.mIvPermissions; it is kept here so unbind can still remove the listener
   * after the target field is cleared.
   */
  private View permissionsView;

  private View settingView;

  private View adsView;

  @UiThread
  public WifiMainFragment_ViewBinding(WifiMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mIvAppName = Utils.findRequiredViewAsType(source, R.id.iv_app_name, "field 'mIvAppName'", ImageView.class);
    target.mTvAppSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_app_subtitle, "field 'mTvAppSubtitle'", TextView.class);
    View view;
    // Lookup and cast are separate steps so the one View can be stored, cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_permissions, "field 'mIvPermissions' and method 'gotoPermissions'");
    target.mIvPermissions = Utils.castView(view, R.id.iv_permissions, "field 'mIvPermissions'", ImageView.class);
    permissionsView = view;
    // DebouncingOnClickListener swallows a click that follows another too quickly, so one tap
    // cannot start gotoPermissions twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPermissions();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'gotoSettings'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSettings();
      }
    });
    target.mExtraFunctionsFragment = Utils.findRequiredViewAsType(source, R.id.fragment_wifi_extra_functions, "field 'mExtraFunctionsFragment'", ViewGroup.class);
    target.mWifiListFragment = Utils.findRequiredViewAsType(source, R.id.fragment_wifi_list, "field 'mWifiListFragment'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.lottie_ads, "field 'mLottieAds' and method 'clickAds'");
    target.mLottieAds = Utils.castView(view, R.id.lottie_ads, "field 'mLottieAds'", LottieAnimationView.class);
    adsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAds();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiMainFragment target = this.target;
    // Checked before any field is touched, so a second unbind fails at once instead of
    // dereferencing the already nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAppName = null;
    target.mTvAppSubtitle = null;
    target.mIvPermissions = null;
    target.mIvSetting = null;
    target.mExtraFunctionsFragment = null;
    target.mWifiListFragment = null;
    target.mLottieAds = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    permissionsView.setOnClickListener(null);
    permissionsView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    adsView.setOnClickListener(null);
    adsView = null;
  }
}
