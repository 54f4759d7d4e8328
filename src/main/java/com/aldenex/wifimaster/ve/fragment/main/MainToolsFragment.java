/*
 * Shows the home page list of extra tools and acts on taps by string resource id. The tools are
 * app management, a network analytics event, QQ cleaning after the storage permission, and pinning
 * a home screen widget. EventBus messages keep the adapter in step: they switch the widget item on
 * or off, recount non-system packages, and update the QQ size from AdLoadParams labelled
 * key_main_entry_qq. Registration spans onCreate to onDestroy, so each handler checks toolsAdapter
 * for null before initView has run.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lib.common.base.BaseFragment2;
import com.lib.common.base.adapter.OnItemClickListener;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.ad.model.AdLoadParams;
import com.aldenex.wifimaster.entry.MainEntryItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.appwidget.AppWidgetRefresher;
import com.aldenex.wifimaster.ui.adapter.HomeToolAdapter;
import com.aldenex.wifimaster.ve.ay.AppsDeleteActivity;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import umeng.UmengEventBuilder;

public class MainToolsFragment extends BaseFragment2 {
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;

    private HomeToolAdapter toolsAdapter;

    /**
     * Only sends the analytics event; this tool opens no screen.
     */
    private void openNetworkImprove() {
        UmengEventBuilder.of("click_main_network_improve")
                .send();
    }

    private void openQqClean() {
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        // Type 2 opens the same QQ variant that MainEntryFragment uses for its QQ
                        // card.
                        ChatCleanActivity.startSelf(getActivity(),2);
                    }
                }));
    }

    private void openWidget() {
        // Requests a pin only when the refresher reports support, and shows a toast otherwise. The
        // analytics event below is sent in both cases.
        if (AppWidgetRefresher.getInstance().isSupported(requireContext())) {
            AppWidgetRefresher.getInstance().requestPin(requireContext(), false);
        } else {
            ToastUtils.showToast("该系统版本不支持此功能");
        }
        UmengEventBuilder.of("click_main_widget")
                .send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        toolsAdapter = new HomeToolAdapter(requireContext(), R.layout.item_main_tools);
        // canScrollVertically returns false, so the tool list never scrolls on its own.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(toolsAdapter);
        toolsAdapter.setOnItemClickListener(new OnItemClickListener<MainEntryItem>() {
            @Override
            public void onItemClicked(int position, MainEntryItem item) {
                // Matched on titleRes, a string resource id, where MainEntryFragment matches on
                // title keys. Items with any other id do nothing.
                switch (item.titleRes) {
                    case R.string.main_app_title:
                        openAppManage();
                        break;
                    case R.string.main_network_title:
                        openNetworkImprove();
                        break;

                    case R.string.main_qq_cleaner_title:
                        openQqClean();
                        break;

                    case R.string.main_widget_title:
                        openWidget();
                        break;

                    default:
                        break;
                }
            }
        });
        // First app count, taken when the view is built; event code 262 repeats this count later.
        toolsAdapter.updateAppCount(AppUtils.getNonSystemPackages(requireContext()).size());
    }

    private void openAppManage() {
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        UmengEventBuilder.of("click_main_software_manage")
                .send();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent eventMessage) {
        // Code 260 enables the widget item, 261 disables it, and 262 reloads the non-system
        // package count. Every other code is ignored.
        switch (eventMessage.getCode()) {
            case 260:
                if (toolsAdapter != null) toolsAdapter.setWidgetItemEnabled(true);
                break;
            case 261:
                if (toolsAdapter != null) toolsAdapter.setWidgetItemEnabled(false);
                break;
            case 262:
                if (toolsAdapter != null) {
                    // requireContext throws if the fragment is not attached when the event
                    // arrives.
                    toolsAdapter.updateAppCount(AppUtils.getNonSystemPackages(requireContext()).size());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(AdLoadParams message) {
        // Only the key_main_entry_qq label is used, and the message's timestamp field is passed as
        // the QQ size; other labels are dropped.
        if (toolsAdapter != null && "key_main_entry_qq".equals(message.label)) {
            toolsAdapter.updateQqSize(message.timestamp);
        }
    }

}
