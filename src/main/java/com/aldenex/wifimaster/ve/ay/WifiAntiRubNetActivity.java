package com.aldenex.wifimaster.ve.ay;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdSlotConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ToolbarUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.SceneHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.ads.rewarded.AdListener;
import com.aldenex.wifimaster.ads.rewarded.AdLoader;
import com.aldenex.wifimaster.ads.rewarded.AdShowable;
import com.aldenex.wifimaster.ads.rewarded.RewardVideoLoader;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.entry.EntryKeys;
import com.aldenex.wifimaster.function.antirub.network.HostBean;
import com.aldenex.wifimaster.function.antirub.network.NetInfo;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ui.adapter.HostAdapter;
import com.aldenex.wifimaster.ve.ay.ad.NativeAdWithFullScreenActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.WifiAntiRubViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Anti-freeloader scan: once the device is on a Wi-Fi network, every address of its range is
 * tried and the devices that answer are listed as they are found, with the share scanned; at the
 * end come the interaction or reward ad and the result page with the count.
 */
public class WifiAntiRubNetActivity extends BaseActivity {

    private static final AdScene resultAdScene = AdScene.NATIVE_INTERNAL;

    private WifiAntiRubViewModel viewModel;
    private HostAdapter adapter;
    private TextView networkView;
    private TextView progressView;
    private TextView countView;
    private ProgressBar progressBar;
    private String networkName;
    private AdShowable interactionAd;
    private AdLoader adLoader;
    private boolean adClosed;
    private boolean resultShown;
    private boolean scanStarted;
    private int splashFrom;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, WifiAntiRubNetActivity.class);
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
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        splashFrom = SplashFrom.getFrom(getIntent());
        CommonHeaderView toolBar = findViewById(R.id.tool_bar);
        ToolbarUtils.setup(this, toolBar);
        toolBar.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });
        networkView = findViewById(R.id.tv_network_name);
        progressView = findViewById(R.id.tv_scan_progress);
        countView = findViewById(R.id.tv_host_count);
        progressBar = findViewById(R.id.progress_bar);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HostAdapter(this, new ArrayList<HostBean>());
        recyclerView.setAdapter(adapter);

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
                viewModel.stopDiscovering2();
            }
        });
        viewModel.hostBeans.observe(this, hosts -> {
            adapter.replaceData(hosts);
            countView.setText(getString(R.string.anti_rub_host_count, hosts.size()));
        });
        viewModel.progress.observe(this, progress -> {
            progressBar.setProgress(progress);
            progressView.setText(getString(R.string.anti_rub_scanning, progress / 100));
        });
        viewModel.finished.observe(this, finished -> showInteractionAd());

        loadInteractionAd();
        EventBus.getDefault().post(new SceneHolder(resultAdScene));
        PageEventTracker.trackPageExposure(AppSaPage.ANTI_RUB_DETAIL);
    }

    private void loadInteractionAd() {
        AdScene interactionScene = SplashFrom.isExternalFrom(splashFrom) ? AdScene.INTERACTION_VIDEO_OUTSIDE : AdScene.INTERACTION_VIDEO_INTERNAL;
        AdSlotConfig interactionAdConfig = new AdSlotConfig.Builder()
                .setSummary(interactionScene.getAdSceneDesc())
                .setTitle(interactionScene.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.ANTI_RUB_DETAIL.getPageTitle())
                .build();
        AdSlotConfig rewardAdConfig = new AdSlotConfig.Builder()
                .setSummary(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneDesc())
                .setTitle(AdScene.REWARD_VIDEO_INTERNAL.getAdSceneId())
                .setImageUrl(SplashFrom.getFromName(splashFrom))
                .setIconUrl(AppSaPage.ANTI_RUB_DETAIL.getPageTitle())
                .build();
        adLoader = RewardVideoLoader.create();
        adLoader.loadAd(this, interactionAdConfig, rewardAdConfig, new AdListener() {
            @Override
            public void onAdLoaded(AdShowable ad, AdInfo2 info) {
                interactionAd = ad;
            }

            @Override
            public void onAdClicked(AdInfo2 info) {
            }

            @Override
            public void onAdClosed(AdInfo2 info) {
                adClosed = true;
                showResult();
            }
        });
    }

    private void showInteractionAd() {
        if (interactionAd != null && !adClosed) {
            interactionAd.show(this);
        } else {
            showResult();
        }
    }

    private void showResult() {
        if (resultShown) {
            return;
        }
        resultShown = true;
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(
                Html.fromHtml(getString(R.string.anti_rub_result_title, viewModel.hostBeans.getValue().size())),
                getString(R.string.anti_rub_result_subtitle, networkName), resultAdScene, CommonCleanResultFragment.FUNC_ANTI_RUB_RESULT);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        if (resultShown) {
            NativeAdWithFullScreenActivity.start(this, splashFrom, CommonCleanResultFragment.FUNC_ANTI_RUB_RESULT);
        }
        super.finish();
        EventBus.getDefault().post(new StringHolder(EntryKeys.KEY_ENTRY_WIFI_ANTI_RUB));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.releaseLoader();
        }
    }
}
