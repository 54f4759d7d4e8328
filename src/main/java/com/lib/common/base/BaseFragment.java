/*
 * Base fragment that inflates and ButterKnife-binds a subclass layout, routes creation through
 * init and initView, and runs lazyLoad on the first onResume of each view lifecycle. RxJava
 * subscriptions are handed to the host activity when it is a BaseActivity. Visibility changes are
 * reported to the Sensors Analytics fragment tracker.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    /**
     * Set by the first onResume after a view is created and cleared in onDestroyView, so lazyLoad
     * runs once per view rather than once per fragment.
     */
    private boolean dataLoaded;

    private Unbinder unbinder;

    /**
     * Inflates getLayoutId, binds the ButterKnife fields and calls init with the new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    /**
     * initView is reached only through this method, so an override that does not call super skips
     * it.
     */
    protected void init(View rootView) {
        initView(rootView);
    }

    /**
     * Called from onViewCreated, once the view is created and bound.
     */
    protected void onViewCreated(View rootView) {

    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            // Example: a fragment restored from the back stack gets a new view. onDestroyView had
            // reset the flag, so lazyLoad runs again on its next resume.
            lazyLoad();
            dataLoaded = true;
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    public void lazyLoad() {

    }

    protected void initView(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dataLoaded = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Relies on getView, so it works only between onCreateView and onDestroyView.
     */
    protected <T extends View> T findView(@IdRes int id) {
        return getView().findViewById(id);
    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        // With any other host, the disposable is not tracked here and stays with the caller.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDisposable(disposable);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass hook runs before the tracker sees the view.
        onViewCreated(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
