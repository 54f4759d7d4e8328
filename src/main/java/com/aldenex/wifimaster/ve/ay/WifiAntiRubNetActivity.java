/*
 * Network-scan page built on ToolResultActivity: a WifiAntiRubViewModel publishes the connected
 * network, the hosts found so far, a progress value and a finished signal, and each LiveData feeds
 * one part of the screen. The first usable network starts discovery once, and losing the network
 * stops it. The finished signal hands control to the base class's ad-then-result sequence, whose
 * title and subtitle read the host list and the network name kept here.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.entry.EntryKeys;
import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.function.antirub.network.NetInfo;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ui.adapter.HostAdapter;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.viewmodel.WifiAntiRubViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Anti-freeloader scan: once the device is on a Wi-Fi network, every address of its range is
 * tried and the devices that answer are listed as they are found, with the share scanned; at the
 * end come the interaction or reward ad and the result page with the count.
 */
public class WifiAntiRubNetActivity extends ToolResultActivity {

    private WifiAntiRubViewModel viewModel;
    private HostAdapter adapter;
    private TextView networkView;
    private TextView progressView;
    private TextView countView;
    private ProgressBar progressBar;
    private String networkName;
    /**
     * Guards against starting discovery again when wifiInfo publishes another non-null value.
     */
    private boolean scanStarted;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_anti_rub;
    }

    @Override
    protected AppSaPage getStatisticPage() {
        return AppSaPage.ANTI_RUB_DETAIL;
    }

    @Override
    protected int getResultFunction() {
        return CommonCleanResultFragment.FUNC_ANTI_RUB_RESULT;
    }

    @Override
    protected CharSequence getResultTitle() {
        // Called only from showResult, after the scan; hostBeans must hold a list by then, since
        // its size fills the title's count.
        return Html.fromHtml(getString(R.string.anti_rub_result_title, viewModel.hostBeans.getValue().size()));
    }

    @Override
    protected String getResultSubtitle() {
        // networkName is the last name seen from wifiInfo; it stays null if no network was ever
        // reported.
        return getString(R.string.anti_rub_result_subtitle, networkName);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        networkView = findViewById(R.id.tv_network_name);
        progressView = findViewById(R.id.tv_scan_progress);
        countView = findViewById(R.id.tv_host_count);
        progressBar = findViewById(R.id.progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HostAdapter(this, new ArrayList<HostBean>());
        recyclerView.setAdapter(adapter);

        // viewModel is assigned after super.initData has already started the ad load; the result
        // getters that read it run later, from showResult.
        viewModel = new ViewModelProvider(this).get(WifiAntiRubViewModel.class);
        // The VM publishes the connected Wi-Fi after it has worked out the address range; a
        // network that has given the device no address (0.0.0.0) has no range to scan.
        viewModel.wifiInfo.observe(this, wifi -> {
            if (wifi != null) {
                networkName = wifi.name();
                networkView.setText(networkName);
                if (!scanStarted && NetInfo.ipToLong(viewModel.network.ip) != 0) {
                    scanStarted = true;
                    viewModel.startDiscovering2();
                }
            } else {
                networkView.setText(R.string.anti_rub_not_connected);
                // Losing the connection stops discovery but leaves scanStarted set, so
                // reconnecting while on this page does not restart the scan.
                viewModel.stopDiscovering2();
            }
        });
        viewModel.hostBeans.observe(this, hosts -> {
            // The adapter is given the whole current list each time, and the count line follows
            // its size.
            adapter.replaceData(hosts);
            countView.setText(getString(R.string.anti_rub_host_count, hosts.size()));
        });
        viewModel.progress.observe(this, progress -> {
            progressBar.setProgress(progress);
            // The bar gets the raw value and the text gets it divided by 100 with integer
            // division, so 4567 shows as 45.
            progressView.setText(getString(R.string.anti_rub_scanning, progress / 100));
        });
        // Any value published to finished, true or false, starts the ad and result sequence.
        viewModel.finished.observe(this, finished -> showInteractionAd());
    }

    @Override
    public void finish() {
        // super.finish runs first, which may open the full-screen native ad, and only then is the
        // entry key posted on EventBus.
        super.finish();
        EventBus.getDefault().post(new StringHolder(EntryKeys.KEY_ENTRY_WIFI_ANTI_RUB));
    }
}
