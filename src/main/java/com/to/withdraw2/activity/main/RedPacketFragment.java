/*
 * Hosts the red packet page and pushes its content container down so it starts 12dp below the
 * activity's top background image. The offset is computed after layout by posting to that
 * background view. It is the image height plus 12dp, minus the screen position of this fragment's
 * root. The remaining overrides only forward lifecycle and visibility changes to analytics
 * tracking.
 */
package com.to.withdraw2.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class RedPacketFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the activity's layout, not the fragment's, so the host activity must
        // contain iv_top_bg.
        View bgView = getActivity().findViewById(R.id.iv_top_bg);
        // Posting waits until the background has been laid out, so its height and the screen
        // location are real values rather than zero.
        bgView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup container = view.findViewById(R.id.fragment_content);
                // The cast needs fragment_content to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) container.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The formula treats the image as starting at the top of the screen. For example,
                // a 600px image, 12dp as 36px at density 3, and the root at y=200 give a margin of
                // 600+36-200 = 436px.
                layoutParams.topMargin =
                        bgView.getHeight() + ScreenUtils.dpToPx(12.0f) - location[1];
                container.setLayoutParams(layoutParams);
            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
