/*
 * Looks up AppsDeleteActivity's five annotated views in its layout and stores them in its fields;
 * unbind nulls them again and may run only once. No click handlers are bound here, because the
 * activity attaches its own listeners in initData.
 */
package com.aldenex.wifimaster.ve.ay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class AppsDeleteActivity_ViewBinding implements Unbinder {
  private AppsDeleteActivity target;

  @UiThread
  public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target) {
    // The source defaults to the decor view, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppsDeleteActivity_ViewBinding(AppsDeleteActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so a layout that
    // drops one of these ids fails at bind time instead of later.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLottieLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'mLottieLoading'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppsDeleteActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, the activity's observers see a null mLottieLoading, which its cacheApps
    // observer checks for.
    target.mTvTitle = null;
    target.mTvDelete = null;
    target.mCommonHeaderView = null;
    target.mRecyclerView = null;
    target.mLottieLoading = null;
  }
}
