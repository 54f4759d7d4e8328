/*
 * Shows nearby Wi-Fi networks and asks for the fine location permission before scanning. initView
 * gets a WifiViewModel scoped to the activity. Its state stream switches between a Wi-Fi-off
 * layout, a permission overlay and the list. Its scan results, minus the network the device is
 * connected to, are turned into adapter items. The state field, written by the first observer,
 * decides what the second observer does with each result, so a list that arrives before any state,
 * or in a state other than ENABLED or DISABLED, is ignored. The buttons, the first-visible dialog
 * and the parent's pull-to-refresh all request the permission through requestPermissionThen, and
 * tapping a network opens its detail screen.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseFragment2;
import com.lib.common.base.adapter.AdapterItems;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.PreferenceUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.wifimanager.State;
import com.to.wifimanager.Wifi;
import com.to.wifimanager.WifiConnector;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.viewmodel.WifiViewModel;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ui.adapter.WifiAdapter2;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WifiListFragment extends BaseFragment2 implements OnItemClickListener<WifiItem> {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_disconnect)
    ViewGroup mDisconnectLay;

    @BindView(R.id.ll_grant_permission)
    ViewGroup mGrantPermissionLay;

    @BindView(R.id.tv_permission_tips)
    TextView mTvPermissionTips;

    private WifiAdapter2 adapter;
    /**
     * The list handed to the adapter; every state or scan update clears it and refills it in place
     * rather than replacing it.
     */
    private final List<AdapterItems.Item> items = new ArrayList<>();
    private WifiViewModel viewModel;
    /**
     * The last state received from stateLiveData; it stays null until the first state arrives, and
     * until then the list observer skips every result.
     */
    private State state;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_list;
    }

    @OnClick({R.id.btn_enable, R.id.btn_grant_permission})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks are dropped here, but the click is still reported to the analytics
        // tracker before returning.
        if (!com.lib.common.utils.ClickUtils.getInstance().canClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_enable:
                enableWifi();
                break;
            case R.id.btn_grant_permission:
                requestLocationPermission();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Enabling goes through the location permission first. Wi-Fi is switched on and a scan started
     * only if it is granted; otherwise the user just gets a toast.
     */
    private void enableWifi() {
        requestPermissionThen(new Runnable() {
            @Override
            public void run() {
                viewModel.enableWifi();
                viewModel.startScan();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("App需要授予定位权限扫描附近WiFi!");
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The tip string resource is parsed as HTML so that its markup shows as styled text.
        mTvPermissionTips.setText(Html.fromHtml(getString(R.string.wifi_permission_tips)));

        adapter = new WifiAdapter2(getContext());
        adapter.setItemClickListener(this);

        // Scoped to the host activity, so this is the same instance WifiMainFragment gets, and
        // both fragments see the same connected-network and list data.
        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);
        viewModel.stateLiveData.observe(this, new Observer<State>() {
            @Override
            public void onChanged(State state) {
                WifiListFragment.this.state = state;
                // DISABLED empties the list at once and shows the enable prompt. ENABLED hides the
                // prompt and shows the permission overlay only while fine location is still
                // missing. Other states change no views.
                if(state == State.DISABLED) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    mDisconnectLay.setVisibility(View.VISIBLE);
                    mGrantPermissionLay.setVisibility(View.INVISIBLE);
                } else if(state == State.ENABLED) {
                    mDisconnectLay.setVisibility(View.GONE);
                    //如果没有定位权限的话，那么需要显示授权蒙层
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        mGrantPermissionLay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        viewModel.wifiList.observe(this, new Observer<List<WifiItem>>() {
            @Override
            public void onChanged(List<WifiItem> list) {
                // Results are shown only while Wi-Fi is ENABLED. The connected network is removed
                // before the items are built, so the first remaining network is the one placed
                // before the empty entry.
                if (state == State.ENABLED) {
                    items.clear();
                    removeConnectedWifi(list);
                    addWifiItems(list);
                    adapter.setItems(items);
                } else if(state == State.DISABLED) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The adapter may hold a native ad; onDestroy, onPause and onResume pass the fragment's
     * lifecycle on to it whenever it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null && adapter.nativeAd != null) {
            adapter.nativeAd.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null && adapter.nativeAd != null) {
            adapter.nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null && adapter.nativeAd != null) {
            adapter.nativeAd.onResume();
        }
    }

    /**
     * Builds items of type 1 for networks and adds one empty entry of type 0 after the first
     * network. Three networks A, B, C give A, empty, B, C; one network gives A, empty; a null or
     * empty list adds nothing.
     */
    private void addWifiItems(List<WifiItem> wifis) {
        if (wifis == null || wifis.isEmpty()) {
            return;
        }
        items.add(AdapterItems.create(1, wifis.get(0)));
        items.add(AdapterItems.createEmpty(0));
        if (wifis.size() > 1) {
            for (int i = 1; i < wifis.size(); i++) {
                items.add(AdapterItems.create(1, wifis.get(i)));
            }
        }
    }

    /**
     * Removes from the given list, in place, the first network whose name equals the current SSID.
     * Nothing is removed when the list is empty, the SSID is empty, or the platform reports its
     * unknown-SSID placeholder.
     */
    private void removeConnectedWifi(List<WifiItem> wifis){
        if(wifis == null || wifis.isEmpty()){
            return;
        }
        String currentWifiSsid = WifiConnector.getCurrentSsid(getActivity());
        if("<unknown ssid>".equals(currentWifiSsid) || TextUtils.isEmpty(currentWifiSsid)){
            return;
        }
        WifiItem connectedWifi = null;
        for(WifiItem wifi : wifis){
            if(currentWifiSsid.equals(wifi.name())){
                connectedWifi = wifi;
                break;
            }
        }
        wifis.remove(connectedWifi);
    }

    /**
     * 隐藏授权蒙层并刷新WiFi数据
     */
    public void refreshList() {
        // Hides the overlay before new data arrives, then refreshes the connected network before
        // starting a scan. The data part is skipped when viewModel is null, that is, before
        // initView has run.
        mGrantPermissionLay.setVisibility(View.INVISIBLE);
        if(viewModel != null) {
            viewModel.refreshConnectedWifi();
            viewModel.startScan();
        }
    }

    /**
     * 获取定位权限
     */
    public void requestLocationPermission() {
        // Reached from the grant button, from WifiMainFragment's pull-to-refresh and from the
        // first-visible dialog. A grant reloads through refreshList; a denial only shows a toast.
        requestPermissionThen(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show("App需要授予定位权限扫描附近WiFi!");
            }
        });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Runs the first time the fragment becomes visible; the stored flag in
        // showLocationPermissionDialog further limits the dialog to a single showing.
        showLocationPermissionDialog();
    }

    /**
     * 未授予定位权限时展示一次定位权限申请弹窗
     */
    private void showLocationPermissionDialog() {
        // The application context is used for the string lookups and the permission check.
        Context context = BaseApplication.getInstance();
        int granted = PackageManager.PERMISSION_GRANTED;
        PreferenceUtils sharedPreferences = PreferenceUtils.getInstance("cleaner_cache");
        boolean shownDialog = sharedPreferences.getBoolean("sp_key_shown_location_permission_dialog", false);
        boolean permissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == granted;
        if (!shownDialog && !permissionGranted) {
            // The flag is saved before the dialog is shown, so the dialog never comes back, even
            // if it is dismissed without a choice. Positive leads to the system permission
            // request, negative only to a toast.
            sharedPreferences.putBoolean("sp_key_shown_location_permission_dialog", true);
            AlertDialogFragment.AlertDialogBuilder alertDialogBuilder =
                    new AlertDialogFragment.AlertDialogBuilder()
                            .setTitle(context.getString(R.string.remind))
                            .setMessage(context.getString(R.string.loc_permission_req_desc,
                                    getString(R.string.app_name)))
                            .setNegativeText(context.getString(R.string.cancel))
                            .setPositiveText(context.getString(R.string.loc_permission_yes));
            AlertDialogFragment.show(getChildFragmentManager(), alertDialogBuilder, new AlertDialogFragment.ConfirmListener() {
                @Override
                public void onNegativeClick() {
                    super.onNegativeClick();
                    ToastUtils.show(R.string.loc_permission_denied_toast);
                }

                @Override
                public void onPositiveClick() {
                    super.onPositiveClick();
                    requestLocationPermission();
                }
            });
        }
    }

    @Override
    public void onItemClicked(int position, WifiItem item) {
        if(!com.lib.common.utils.ClickUtils.getInstance().canClick()) {
            return;
        }
        // The cast assumes every item the adapter reports is a Wifi. It is passed as a
        // serializable argument named wifi to WifiDetailFragment.
        Wifi wifi = (Wifi) item;
        FragmentActivity activity = getActivity();
        Fragment fragment = new WifiDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("wifi", wifi);
        fragment.setArguments(args);
        // The detail screen replaces whatever is in the activity's detail container and goes on
        // the back stack, so Back returns to the list. commitAllowingStateLoss lets the commit run
        // even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_fragment_detail, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();

        PageEventTracker.trackElementClick(AppSaPage.WIFI_TAB, "点击wifi列表");
    }

    /**
     * Requests fine location through RxPermissions and, for each result, runs granted when it is
     * true and denied otherwise. The subscription is passed to the base fragment's addDisposable.
     */
    private void requestPermissionThen(final Runnable granted, final Runnable denied) {
        RxPermissions rxPermissions = new RxPermissions(this);
        Disposable disposable = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasPermission) throws Exception {
                if(hasPermission) {
                    granted.run();
                } else {
                    denied.run();
                }
            }
        });
        addDisposable(disposable);
    }
}
