/*
 * Hosts a video content page as a child fragment that is created lazily. When lazyLoad runs, the
 * SDK behind KSATInitManager is initialised on the UI thread with an app id, and a fragment made
 * by VideoContentPage is added into the fragment_video container. onResume records a page exposure
 * for the video tab each time the fragment resumes.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.anythink.network.ks.KSATInitManager;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.ThreadUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.fragment.VideoContentPage;

import java.util.HashMap;
import java.util.Map;

public class KsWrapFragment extends BaseFragment2 {

    @BindView(R.id.fragment_video)
    FrameLayout mFlVideo;

    private void initKsSdk() {
        // Capacity 1 because the map holds only the app id.
        Map<String, Object> configMap = new HashMap<String, Object>(1);
        configMap.put("app_id", "YOUR_KS_APP_ID");
        KSATInitManager.getInstance().initSDK(BaseApplication.getInstance(), configMap);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The SDK setup and the child-fragment transaction are both posted to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initKsSdk();

                // The fragment may be detached by the time the posted task runs; with no activity
                // there is nothing to create the page with, so it stops, though the SDK init above
                // has already run.
                if (getActivity() == null) {
                    return;
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                final Fragment videoFragment = new VideoContentPage().createFragment(getActivity());
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the cost of the add being lost if that saved state is later restored.
                transaction.add(R.id.fragment_video, videoFragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageEventTracker.trackPageExposure(AppSaPage.VIDEO_TAB);
    }

    @Override
    protected int getLayoutId() {
        // The binding requires fragment_video, so this layout must contain a FrameLayout with that
        // id.
        return R.layout.fragment_empty;
    }
}
