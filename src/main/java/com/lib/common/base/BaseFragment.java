package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    /**
     * Reset in onDestroyView, so lazyLoad runs again on the first resume after the view is
     * recreated.
     */
    private boolean dataLoaded;

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        // lazyLoad runs once per view lifetime, on the first onResume rather than during view
        // creation.
        if (!dataLoaded) {
            lazyLoad();
            dataLoaded = true;
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    public void lazyLoad() {

    }

    protected void initView(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
    }

    protected abstract int getLayoutId();

    protected <T extends View> T findView(@IdRes int id) {
        // Valid only while the view exists; getView() is null before onCreateView and after
        // onDestroyView.
        return getView().findViewById(id);
    }

    /**
     * The disposable is held by the host BaseActivity and disposed in its onDestroy. If the host
     * is not a BaseActivity, it is not tracked at all.
     */
    public void addDisposable(io.reactivex.disposables.l1Lll_2 disposable) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDisposable(disposable);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
