/*
 * Shows a button that opens the system notification-listener settings. On each resume it checks
 * whether access is now granted, and if so removes itself and asks NotificationManageActivity to
 * show the clean page.
 */
package com.aldenex.wifimaster.ve.fragment.notification;

import android.view.View;

import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;

/**
 * Guides to the notification-listener access settings; once access is granted, the host shows the
 * clean page.
 */
public class NotificationFragment extends BaseFragment2 {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.tv_open).setOnClickListener(v -> OptNotificationService.openNotificationListenerSettings(requireActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the settings screen with access granted
        // moves straight on.
        if (OptNotificationService.isNotificationListenerEnabled(requireContext())) {
            // The fragment removes itself before the host adds the clean page.
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ((NotificationManageActivity) requireActivity()).showCleanFragment();
        }
    }
}
