/*
 * Shows the count of other apps' notifications and clears them on request. The first value is
 * taken from OptNotificationService.otherNotificationCount, and later values come from EventBus
 * event 263 while the view exists. The clean button posts event 264 and then hands over to
 * NotificationManageActivity. Registration happens in initView and is undone in onDestroyView.
 */
package com.aldenex.wifimaster.ve.fragment.notification;

import android.view.View;
import android.widget.TextView;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.service.OptNotificationService;
import com.aldenex.wifimaster.ve.ay.NotificationManageActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows how many notifications of other apps the listener service counts (event 263) and clears
 * them (event 264) before the host shows the ad and the result.
 */
public class NotificationCleanFragment extends BaseFragment2 {

    /**
     * Null until initView runs, which is why onCountChanged checks it.
     */
    private TextView mTvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTvCount = view.findViewById(R.id.tv_count);
        showCount(OptNotificationService.otherNotificationCount);
        view.findViewById(R.id.tv_clean).setOnClickListener(v -> {
            // Event 264 is posted before the activity is asked to move on.
            EventBusHelper.post(new MessageEvent(264));
            ((NotificationManageActivity) requireActivity()).showCleanOrResult();
        });
        // Registered after mTvCount is bound, so events that arrive find the view ready.
        EventBusHelper.register(this);
    }

    private void showCount(int count) {
        mTvCount.setText(getString(R.string.notification_clean_count, count));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChanged(MessageEvent<Integer> message) {
        // The subscriber receives every MessageEvent. Only code 263 updates the count.
        if (message.getCode() == 263 && mTvCount != null) {
            showCount(message.getData());
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView, so events stop once the view is gone.
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }
}
