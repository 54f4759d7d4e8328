/*
 * Drives the WiFi status card, which shows WiFi off, on but not connected, or connected with a
 * signal icon, a strength percentage and a speedup button. It observes three LiveData streams of
 * the activity-scoped WifiViewModel. Each emission stores its value in wifiState, connectedWifi or
 * wifiList, matches the connected network against the scan list and redraws through
 * refreshStatusViews. onClick routes taps to the detail screen, to enabling or speeding up WiFi,
 * to the speed test or to the anti-rub-net screen, and some of these first request a runtime
 * permission. A home-screen widget refresh is flagged by a speedup tap or an optimize-finished
 * event and runs 500 ms after a resume, if the fragment is still resumed.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lib.common.base.BaseFragment;
import app.eventbus.EventBusHelper;
import com.lib.common.utils.ClickGuard;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.PreferenceUtils;
import com.lib.common.utils.ThreadUtils;
import com.lib.common.utils.TimeUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.wifimanager.State;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.ad.model.FlagHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.appwidget.AppWidgetRefresher;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.service.ForegroundNotificationManager;
import com.aldenex.wifimaster.viewmodel.WifiViewModel;
import com.aldenex.wifimaster.ve.ay.WifiAntiRubNetActivity;
import com.aldenex.wifimaster.ve.ay.WifiSpeedTestActivity;

import confused.WOA;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import umeng.UmengEventBuilder;

/**
 * WiFi 状态 Fragment
 */
public class WifiStatusFragment extends BaseFragment {

  /**
   * These fields are filled by WifiStatusFragment_ViewBinding and set to null when it unbinds.
   */
  @BindView(R.id.tv_status_title)         TextView mTvStatusTitle;
  @BindView(R.id.tv_status_subtitle)      TextView mTvStatusSubtitle;
  @BindView(R.id.iv_status)               ImageView mIvStatus;
  @BindView(R.id.lay_speedup)             ViewGroup mSpeedupLay;
  @BindView(R.id.lottie_speedup)          LottieAnimationView mLottieSpeedup;
  @BindView(R.id.iv_disable)              ImageView mIvDisable;
  @BindView(R.id.tv_speed_up)             TextView mTvSpeedup;
  @BindView(R.id.btn_speedup_or_open)     TextView mBtnSpeedupOrOpen;
  @BindView(R.id.lay_strength_status)     ViewGroup mStrengthStatusLay;
  @BindView(R.id.tv_strength_title)       TextView mTvStrengthTitle;

  /**
   * The provider is keyed by the activity, so other fragments of the same activity get this same
   * instance and its data.
   */
  private WifiViewModel wifiViewModel;

  /**
   * The latest observed values, null until their LiveData first emits; connectedWifi may be
   * swapped for the matching entry of wifiList.
   */
  private State wifiState;
  private List<WifiItem> wifiList;
  private WifiItem connectedWifi;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_wifi_status;
  }

  /**
   * Set by the FlagHolder event and consumed by the next onResume.
   */
  private boolean needRefresh;

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHelper.unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // A widget refresh is requested only if the event asked for it and the stored auto-refresh
    // time is not today. Clearing the flag makes one event cause at most one request.
    if (needRefresh && shouldAutoRefreshWidget()) {
      needRefresh = false;
      pendingWidgetUpdate = true;
    }
    // The runnable is posted on every resume but does nothing unless a refresh is pending.
    ThreadUtils.postDelayed(delayedWidgetUpdate, 500L);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWifiOptimizeFinish(FlagHolder event) {
    // A later event with enabled false cancels a request not yet consumed by onResume.
    needRefresh = event.enabled;
    // The subscription lives until onDestroy, so an event can arrive while no view exists.
    // refreshStatusViews uses the root view and the bound views, so it is skipped then.
    if (getView() != null) {
      refreshStatusViews();
    }
  }

  @Override
  protected void onViewCreated(View rootView) {
    super.onViewCreated(rootView);
    // This registration pairs with the unregister in onDestroy.
    EventBusHelper.register(this);

    wifiViewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
    // Observers are tied to the view lifecycle, so they stop when the view is destroyed and are
    // added again when it is recreated.
    wifiViewModel.connectedWifi.observe(getViewLifecycleOwner(), new Observer<WifiItem>() {
      @Override
      public void onChanged(WifiItem wifiItem) {
        connectedWifi = wifiItem;
        // Matching comes before the redraw, so name and level are taken from the scan-list entry
        // when one has the same SSID.
        syncConnectedWifi();
        refreshStatusViews();
        // The notification receives both latest values, and either one may still be null.
        ForegroundNotificationManager.showWifiNotification(wifiState, connectedWifi);
      }
    });
    wifiViewModel.stateLiveData.observe(getViewLifecycleOwner(), new Observer<com.to.wifimanager.State>() {
      @Override
      public void onChanged(com.to.wifimanager.State state) {
        wifiState = state;
        refreshStatusViews();
        ForegroundNotificationManager.showWifiNotification(wifiState, connectedWifi);
        // Only DISABLED and ENABLED send an analytics event; other states send nothing.
        if (wifiState == com.to.wifimanager.State.DISABLED) {
          UmengEventBuilder.of("wifi_off").send();
        } else if (wifiState == com.to.wifimanager.State.ENABLED){
          UmengEventBuilder.of("wifi_on").send();
        }
      }
    });
    wifiViewModel.wifiList.observe(getViewLifecycleOwner(), new Observer<List<WifiItem>>() {
      @Override
      public void onChanged(List<WifiItem> list) {
        wifiList = list;
        syncConnectedWifi();
        refreshStatusViews();
      }
    });

  }

  /**
   * Only DISABLED and ENABLED are drawn. Any other state, including null before the first
   * emission, leaves the views as they were. The first two layouts add 12 dp of bottom padding to
   * the root, and the connected layout removes it.
   */
  private void refreshStatusViews() {
    final View root = getView();
    if (wifiState == com.to.wifimanager.State.DISABLED) {
      // WIFI未打开
      mTvStatusTitle.setText(R.string.wifi_status_title_2);
      mTvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWifiDisableText));
      mTvStatusSubtitle.setText(R.string.wifi_status_subtitle_2);
      mIvStatus.setImageResource(R.drawable.ic_wifi_off);

      // With WiFi off, the speedup row stays visible with the disabled icon and an open-WiFi
      // button, and the animation is stopped.
      mSpeedupLay.setVisibility(View.VISIBLE);
      mLottieSpeedup.cancelAnimation();
      mLottieSpeedup.setVisibility(View.INVISIBLE);
      mIvDisable.setVisibility(View.VISIBLE);
      mTvSpeedup.setVisibility(View.VISIBLE);
      mTvSpeedup.setText(R.string.wifi_closed_now);
      mBtnSpeedupOrOpen.setVisibility(View.VISIBLE);
      mBtnSpeedupOrOpen.setText(R.string.wifi_open_now);

      mTvStrengthTitle.setVisibility(View.GONE);
      mStrengthStatusLay.setVisibility(View.GONE);

      root.setPadding(0, 0, 0, DisplayUtils.dp2px(12f));
    } else if (wifiState == com.to.wifimanager.State.ENABLED) {
      // WIFI已打开
      if (connectedWifi == null) {
        // 没有连接WIFI
        mTvStatusTitle.setText(R.string.wifi_status_title_3);
        mTvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWifiStatusTextPrimary));
        mTvStatusSubtitle.setText(R.string.wifi_status_subtitle_3);
        mIvStatus.setImageResource(R.drawable.ic_network_lost);

        // The whole speedup row is hidden, and the button text is still set so it is ready for a
        // later state.
        mSpeedupLay.setVisibility(View.GONE);
        mLottieSpeedup.cancelAnimation();
        mLottieSpeedup.setVisibility(View.INVISIBLE);
        mIvDisable.setVisibility(View.INVISIBLE);
        mTvSpeedup.setVisibility(View.INVISIBLE);
        mBtnSpeedupOrOpen.setVisibility(View.INVISIBLE);
        mBtnSpeedupOrOpen.setText(R.string.wifi_connect_now);

        mTvStrengthTitle.setVisibility(View.GONE);
        mStrengthStatusLay.setVisibility(View.GONE);

        root.setPadding(0, 0, 0, DisplayUtils.dp2px(12f));
      } else {
        // 已连接WIFI
        mTvStatusTitle.setText(R.string.wifi_status_title_1);
        mTvStatusTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWifiStatusTextPrimary));
        mTvStatusSubtitle.setText(connectedWifi.name());
        mIvStatus.setImageResource(getSignalIconRes());

        mSpeedupLay.setVisibility(View.VISIBLE);
        mSpeedupLay.setBackgroundResource(R.drawable.bg_wifi_speedup);
        // The animation plays only in the connected state; the other two branches cancel it.
        mLottieSpeedup.playAnimation();
        mLottieSpeedup.setVisibility(View.VISIBLE);
        mIvDisable.setVisibility(View.INVISIBLE);
        mTvSpeedup.setVisibility(View.VISIBLE);
        // The percentage appears only when WOA.netOptMode is set and WOA.percent is positive; for
        // example, a percent of 30 fills the string with "30%".
        if (WOA.netOptMode && WOA.percent > 0) {
          mTvSpeedup.setText(getString(R.string.wifi_speedup_already, WOA.percent + "%"));
        } else {
          mTvSpeedup.setText(R.string.wifi_speedup_available);
        }
        mBtnSpeedupOrOpen.setVisibility(View.VISIBLE);
        mBtnSpeedupOrOpen.setText(R.string.wifi_speedup_now);

        mTvStrengthTitle.setVisibility(View.VISIBLE);
        mStrengthStatusLay.setVisibility(View.VISIBLE);
        // The level is clamped to the range -100 to -55 and mapped linearly onto 0 to 100 over
        // that 45-unit span. For example, -70 gives (30 * 100) / 45 = 66 after integer division,
        // so "66%" is shown.
        final int level = connectedWifi.level();
        if (level <= -100) {
          mTvStrengthTitle.setText("0%");
        }
        else if (level >= -55) {
          mTvStrengthTitle.setText("100%");
        }
        else {
          int percent = ((level - (-100)) * 100) / 45;
          mTvStrengthTitle.setText(percent + "%");
        }

        root.setPadding(0, 0, 0, 0);
      }
    }
  }

  @OnClick(
      {R.id.tv_status_title, R.id.tv_status_subtitle, R.id.iv_status, R.id.v_strength, R.id.btn_speedup_or_open,
       R.id.v_speed_test, R.id.v_anti_rub_net})
  @SensorsDataInstrumented
  public void onClick(View view) {
    // A click rejected by ClickGuard is still reported to the analytics helper, but no action
    // runs.
    if (!ClickGuard.getInstance().isAllowed()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    switch (view.getId()) {
      case R.id.tv_status_title:
      case R.id.tv_status_subtitle:
      case R.id.iv_status:
      // These four ids all open the detail screen, which does nothing while no network is
      // connected.
      case R.id.v_strength: {
        openWifiDetail();
        break;
      }
      case R.id.btn_speedup_or_open: {
        handleSpeedupClick();

        PageEventTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击一键加速");
        break;
      }
      case R.id.v_speed_test: {
        startSpeedTest();

        // 点击测速
        UmengEventBuilder.of("click_main_speed_test").send();
        PageEventTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击测速");
        break;
      }
      case R.id.v_anti_rub_net: {
        WifiAntiRubNetActivity.start(getActivity(), 0);

        UmengEventBuilder.of("click_main_protect_net").send();
        PageEventTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击防蹭网");
        break;
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Set by onResume or by handleSpeedupClick, and cleared only after the widget has actually been
   * refreshed.
   */
  private boolean pendingWidgetUpdate = false;
  private Runnable delayedWidgetUpdate = () -> {
    // If the fragment is paused before the 500 ms delay ends, the flag stays set and the next
    // resume tries again.
    if (pendingWidgetUpdate && isResumed()) {
      AppWidgetRefresher.getInstance().refresh(requireContext(), true);
      pendingWidgetUpdate = false;
    }
  };

  /**
   * Returns true unless the time stored under sp_key_auto_widget_time in the cleaner_cache
   * preferences falls on today according to TimeUtils.isToday; 0 is read when the key is absent.
   */
  private boolean shouldAutoRefreshWidget() {
    long last = PreferenceUtils.getInstance("cleaner_cache")
        .getLong("sp_key_auto_widget_time", 0L);
    return !TimeUtils.isToday(last);
  }

  private void openWifiDetail() {
    if (connectedWifi != null) {
      FragmentActivity activity = getActivity();
      Fragment fragment = new WifiDetailFragment();
      Bundle arguments = new Bundle();
      arguments.putSerializable("wifi", (Serializable) connectedWifi);
      fragment.setArguments(arguments);

      // The detail fragment replaces fl_fragment_detail in the activity and goes on the back
      // stack, so Back returns to this card. commitAllowingStateLoss lets the commit go through
      // even after the activity state has been saved.
      activity.getSupportFragmentManager()
              .beginTransaction()
              .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
              .replace(R.id.fl_fragment_detail, fragment)
              .addToBackStack(null)
              .commitAllowingStateLoss();
    }
  }

  private void refreshWifiList() {
    // Only the first WifiListFragment among the fragments of the parent manager is refreshed; if
    // there is none, nothing happens.
    for (Fragment fragment : getParentFragmentManager().getFragments()) {
      if (fragment instanceof WifiListFragment) {
        ((WifiListFragment) fragment).refreshList();
        break;
      }
    }
  }

  private void handleSpeedupClick() {
    // With WiFi off, the button switches it on and starts a scan once location permission is
    // granted. Enabled without a connection does nothing.
    if (wifiState == com.to.wifimanager.State.DISABLED) {
      scanWifi();
    } else if (wifiState == State.ENABLED && connectedWifi != null) {
      runSpeedup();
      // The widget flag is set as soon as the tap is handled, whether or not the location
      // permission is later granted.
      if (shouldAutoRefreshWidget()) {
        pendingWidgetUpdate = true;
      }
    }
  }

  private void runSpeedup() {
    runWithLocationPermission(new Runnable() {
      @Override
      public void run() {
        // The connection is re-read from the view model only if one is still recorded, and the
        // redraw then reflects the re-read value.
        if (connectedWifi != null) {
          connectedWifi = wifiViewModel.getConnectedWifi();
          refreshStatusViews();
        }
        refreshWifiList();
        WOA.start(getActivity(), 0);
      }
    });
  }

  private void scanWifi() {
    runWithLocationPermission(new Runnable() {
      @Override
      public void run() {
        wifiViewModel.enableWifi();
        wifiViewModel.startScan();
      }
    });
  }

  private void startSpeedTest() {
    // The subscription is handed to addDisposable, and only a granted storage permission starts
    // the speed test; a denial shows a toast.
    addDisposable(new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
                                         .subscribe(new Consumer<Boolean>() {
        @Override
        public void accept(Boolean aBoolean) throws Exception {
          if (aBoolean) {
            WifiSpeedTestActivity.start(getActivity(), 0);
          } else {
            ToastUtils.show("App需要授予存储权限测速!");
          }
        }
      }));
  }

  private void runWithLocationPermission(Runnable runnable) {
    // The runnable runs only when the request reports the permission as granted; otherwise the
    // user sees a toast.
    addDisposable(new RxPermissions(this).request("android.permission.ACCESS_FINE_LOCATION")
                                 .subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        if (aBoolean) {
          runnable.run();
        } else {
          ToastUtils.show("App需要授予定位权限扫描附近WiFi!");
        }
      }
    }));
  }

  /**
   * connectedWifi is replaced by the first scan entry with an equal SSID. If there is no match, or
   * the list is null or empty, connectedWifi stays unchanged.
   */
  private void syncConnectedWifi() {
    if (connectedWifi != null) {
      if (wifiList != null && !wifiList.isEmpty()) {
        for (WifiItem wifiItem : wifiList) {
          if (connectedWifi.SSID().equals(wifiItem.SSID())) {
            this.connectedWifi = wifiItem;
            return;
          }
        }
      }
    }
  }

  /**
   * A level above -55 maps to bucket 5; otherwise the bucket is (level + 100) * 4 / 45 with
   * integer division. For example, -70 gives 120 / 45 = 2, -56 gives 3, and -55 gives 4. Levels of
   * -78 and below give 1 or less, so they fall to the default icon.
   */
  private int getSignalIconRes() {
    int level;
    if (connectedWifi.level() > -55) {
      level = 5;
    }
    else {
      level = (connectedWifi.level() + 100) * 4 / 45;
    }
    switch (level) {
      case 2:
        return R.drawable.img_home_wifi_002;
      case 3:
        return R.drawable.img_home_wifi_003;
      case 4:
      case 5:
        return R.drawable.img_home_wifi_004;
      default:
        return R.drawable.img_home_wifi_001;
    }
  }
}
