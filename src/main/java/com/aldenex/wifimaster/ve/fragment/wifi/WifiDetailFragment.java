/*
 * Shows one network passed in as the serialized "wifi" argument: its name, signal and security in
 * a list, and connect or disconnect buttons depending on whether it equals the network the shared
 * WifiViewModel reports as connected. All taps go through onClick, which runs the chosen action on
 * the view model and then pops the page from the parent fragment manager.
 */
package com.aldenex.wifimaster.ve.fragment.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseFragment2;
import com.to.wifimanager.Wifi;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.WifiDetailAdapter;
import com.aldenex.wifimaster.ve.dialog.WifiConnectDialog;
import com.aldenex.wifimaster.viewmodel.WifiViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One network, opened from the list or the status card over the tabs (argument "wifi"): its
 * signal and security, with connect (a secured network asks its password in WifiConnectDialog),
 * disconnect and forget. Each action closes the page.
 */
public class WifiDetailFragment extends BaseFragment2 implements View.OnClickListener {

    private WifiItem wifi;
    private WifiViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The "wifi" argument must be present; it is read without a null check.
        wifi = (WifiItem) getArguments().getSerializable("wifi");
        // Taken from the activity scope, so the connect state and actions are shared with the list
        // that opened this page.
        viewModel = new ViewModelProvider(getActivity()).get(WifiViewModel.class);

        ((TextView) view.findViewById(R.id.tv_wifi_name)).setText(wifi.name());
        List<WifiItem.Item> items = new ArrayList<>();
        // -100 dBm and below is 0%, -55 and above 100%, as on the status card.
        int percent = Math.max(0, Math.min(100, (wifi.level() + 100) * 100 / 45));
        // Worked examples of the mapping: -70 dBm gives 30 * 100 / 45 = 66 with integer division,
        // -40 gives 133 and is capped at 100, and -110 gives -22 and is floored at 0.
        items.add(new WifiItem.Item(getString(R.string.wifi_detail_signal), percent + "%"));
        items.add(new WifiItem.Item(getString(R.string.wifi_detail_security),
                wifi.isEncrypt() ? wifi.capabilities() : getString(R.string.wifi_detail_open)));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new WifiDetailAdapter(getActivity(), items));

        // The two buttons are complementary, so exactly one of connect or disconnect is visible.
        boolean connected = wifi.equals(viewModel.getConnectedWifi());
        view.findViewById(R.id.btn_connect).setVisibility(connected ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_disconnect).setVisibility(connected ? View.VISIBLE : View.GONE);
        // One listener serves back, connect, disconnect and forget, and onClick tells them apart
        // by id.
        for (int id : new int[]{R.id.iv_back, R.id.btn_connect, R.id.btn_disconnect, R.id.btn_forget}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_connect) {
            if (wifi.isEncrypt()) {
                // A secured network asks for its password in a dialog on the parent manager. The
                // dialog is shown before this page pops.
                WifiConnectDialog.show(getParentFragmentManager(), (Wifi) wifi);
            } else {
                viewModel.connect(wifi);
            }
        } else if (id == R.id.btn_disconnect) {
            viewModel.disconnect();
        } else if (id == R.id.btn_forget) {
            viewModel.forget(wifi);
        }
        // Reached for every click, back included, so every action closes the page.
        getParentFragmentManager().popBackStack();
    }
}
