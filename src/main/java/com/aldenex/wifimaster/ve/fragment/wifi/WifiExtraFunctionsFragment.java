package com.aldenex.wifimaster.ve.fragment.wifi;

import android.app.Activity;
import android.view.View;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.entry.EntryKeys;

import confused.WOA;

/**
 * The clean functions under the Wi-Fi list (shown when AdConfigManager.isWifiShowCleanFunctions):
 * each entry asks MainActivity to open its function with MessageEvent 267 and the entry key.
 */
public class WifiExtraFunctionsFragment extends BaseFragment2 {

    private static final int[] ENTRY_VIEWS = {R.id.tv_entry_speedup, R.id.tv_entry_cooling,
            R.id.tv_entry_we_chat, R.id.tv_entry_short_video};
    private static final String[] ENTRY_KEYS = {EntryKeys.KEY_MAIN_ENTRY_SPEEDUP, EntryKeys.KEY_MAIN_ENTRY_COOLING,
            EntryKeys.KEY_MAIN_ENTRY_WE_CHAT, EntryKeys.KEY_MAIN_ENTRY_SHORT_VIDEO};

    /**
     * Opens the function a notification entry asked for when it brought up the main screen: the
     * connected-Wi-Fi notification's "speed up" (from 10) opens the Wi-Fi speed-up. Other sources
     * just show the main screen.
     */
    public static void open(Activity activity, int from) {
        if (from == SplashFrom.FROM_NOTIFY_10) {
            WOA.start(activity, from);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_extra_functions;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        for (int i = 0; i < ENTRY_VIEWS.length; i++) {
            final String key = ENTRY_KEYS[i];
            view.findViewById(ENTRY_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.post(new MessageEvent<>(267, key));
                }
            });
        }
    }
}
