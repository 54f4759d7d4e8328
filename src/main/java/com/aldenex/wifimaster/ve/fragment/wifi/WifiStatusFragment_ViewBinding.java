/*
 * Connects a WifiStatusFragment to the ten view fields of its layout and routes taps on seven ids
 * to the fragment's single onClick. Each lookup fails at once if its id is missing or the view has
 * the wrong class. Four clickable views are also stored in fragment fields, and three (v_strength,
 * v_speed_test and v_anti_rub_net) only get a listener. Every clickable view is kept in a field of
 * this binder so unbind can detach its listener. unbind may run once, and a second call throws.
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

public class WifiStatusFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the bindings as released.
   */
  private WifiStatusFragment target;

  private View statusTitleView;

  private View statusSubtitleView;

  private View statusIconView;

  private View speedupButtonView;

  private View strengthView;

  private View speedTestView;

  private View antiRubNetView;

  @UiThread
  public WifiStatusFragment_ViewBinding(WifiStatusFragment target, View source) {
    this.target = target;

    View view;
    // The lookup comes before the cast so the same View can be stored, cast into the field and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_status_title, "field 'mTvStatusTitle' and method 'onClick'");
    target.mTvStatusTitle = Utils.castView(view, R.id.tv_status_title, "field 'mTvStatusTitle'", TextView.class);
    statusTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onClick can switch on its id; every listener here shares
        // that one method.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_status_subtitle, "field 'mTvStatusSubtitle' and method 'onClick'");
    target.mTvStatusSubtitle = Utils.castView(view, R.id.tv_status_subtitle, "field 'mTvStatusSubtitle'", TextView.class);
    statusSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'mIvStatus' and method 'onClick'");
    target.mIvStatus = Utils.castView(view, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    statusIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views take no clicks, so only the typed lookup is needed.
    target.mSpeedupLay = Utils.findRequiredViewAsType(source, R.id.lay_speedup, "field 'mSpeedupLay'", ViewGroup.class);
    target.mLottieSpeedup = Utils.findRequiredViewAsType(source, R.id.lottie_speedup, "field 'mLottieSpeedup'", LottieAnimationView.class);
    target.mIvDisable = Utils.findRequiredViewAsType(source, R.id.iv_disable, "field 'mIvDisable'", ImageView.class);
    target.mTvSpeedup = Utils.findRequiredViewAsType(source, R.id.tv_speed_up, "field 'mTvSpeedup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_speedup_or_open, "field 'mBtnSpeedupOrOpen' and method 'onClick'");
    target.mBtnSpeedupOrOpen = Utils.castView(view, R.id.btn_speedup_or_open, "field 'mBtnSpeedupOrOpen'", TextView.class);
    speedupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mStrengthStatusLay = Utils.findRequiredViewAsType(source, R.id.lay_strength_status, "field 'mStrengthStatusLay'", ViewGroup.class);
    target.mTvStrengthTitle = Utils.findRequiredViewAsType(source, R.id.tv_strength_title, "field 'mTvStrengthTitle'", TextView.class);
    // This view is only listened to and is never stored on target, so unbind detaches its listener
    // but clears no target field for it.
    view = Utils.findRequiredView(source, R.id.v_strength, "method 'onClick'");
    strengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_speed_test, "method 'onClick'");
    speedTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_anti_rub_net, "method 'onClick'");
    antiRubNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiStatusFragment target = this.target;
    // Checked first so a repeated unbind fails at once instead of dereferencing the listener views
    // that were set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStatusTitle = null;
    target.mTvStatusSubtitle = null;
    target.mIvStatus = null;
    target.mSpeedupLay = null;
    target.mLottieSpeedup = null;
    target.mIvDisable = null;
    target.mTvSpeedup = null;
    target.mBtnSpeedupOrOpen = null;
    target.mStrengthStatusLay = null;
    target.mTvStrengthTitle = null;

    // Clearing the listeners drops the anonymous listeners, each of which holds target, from the
    // views.
    statusTitleView.setOnClickListener(null);
    statusTitleView = null;
    statusSubtitleView.setOnClickListener(null);
    statusSubtitleView = null;
    statusIconView.setOnClickListener(null);
    statusIconView = null;
    speedupButtonView.setOnClickListener(null);
    speedupButtonView = null;
    strengthView.setOnClickListener(null);
    strengthView = null;
    speedTestView.setOnClickListener(null);
    speedTestView = null;
    antiRubNetView.setOnClickListener(null);
    antiRubNetView = null;
  }
}
