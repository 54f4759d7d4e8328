/*
 * Binds the speed test activity's annotated view fields by looking up each id in a source view and
 * casting it to the field's type. It also wires the operate button's clicks to onClick through a
 * debouncing listener. unbind clears every field and the listener and may run only once.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.ve.widget.WifiSpeedLayout;

public class WifiSpeedTestActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as spent.
   */
  private WifiSpeedTestActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View btnOperateView;

  @UiThread
  public WifiSpeedTestActivity_ViewBinding(WifiSpeedTestActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's window
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiSpeedTestActivity_ViewBinding(final WifiSpeedTestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
    target.mTvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay_v, "field 'mTvDelay'", TextView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download_v, "field 'mTvDownload'", TextView.class);
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload_v, "field 'mTvUpload'", TextView.class);
    target.mWifiSpeedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'mWifiSpeedLayout'", WifiSpeedLayout.class);
    target.mTvSpeedTesting = Utils.findRequiredViewAsType(source, R.id.tv_speed_testing, "field 'mTvSpeedTesting'", TextView.class);
    target.mTvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cur_speed, "field 'mTvCurSpeed'", TextView.class);
    // Found and cast in two steps because the raw view is also needed for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_operate, "field 'mBtnOperate' and method 'onClick'");
    target.mBtnOperate = Utils.castView(view, R.id.btn_operate, "field 'mBtnOperate'", TextView.class);
    btnOperateView = view;
    // The debouncing listener drops clicks that come in rapid succession before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTestingLay = Utils.findRequiredViewAsType(source, R.id.lay_testing, "field 'mTestingLay'", ViewGroup.class);
    target.mRootLay = Utils.findRequiredViewAsType(source, R.id.lay_root, "field 'mRootLay'", ViewGroup.class);
    target.mLottieDelay = Utils.findRequiredViewAsType(source, R.id.lottie_delay, "field 'mLottieDelay'", LottieAnimationView.class);
    target.mLottieDownload = Utils.findRequiredViewAsType(source, R.id.lottie_download, "field 'mLottieDownload'", LottieAnimationView.class);
    target.mLottieUpload = Utils.findRequiredViewAsType(source, R.id.lottie_upload, "field 'mLottieUpload'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSpeedTestActivity target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mTvDelay = null;
    target.mTvDownload = null;
    target.mTvUpload = null;
    target.mWifiSpeedLayout = null;
    target.mTvSpeedTesting = null;
    target.mTvCurSpeed = null;
    target.mBtnOperate = null;
    target.mTestingLay = null;
    target.mRootLay = null;
    target.mLottieDelay = null;
    target.mLottieDownload = null;
    target.mLottieUpload = null;

    // Detaches the listener so the button no longer holds a reference back to the activity.
    btnOperateView.setOnClickListener(null);
    btnOperateView = null;
  }
}
