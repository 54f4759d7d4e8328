package com.lib.common.base;

import android.view.View;

/**
 * BaseFragment with initData after initView, and the lazy hooks: the first resume of each view
 * calls onLazyLoad, onFirstVisible and loadData.
 */
public abstract class BaseFragment2 extends BaseFragment {

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        initData();
    }

    public void initData() {

    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        onLazyLoad();
        onFirstVisible();
        loadData();
    }

    public void onLazyLoad() {

    }

    public void onFirstVisible() {

    }

    public void loadData() {

    }

    /**
     * False once the fragment is detached or its activity is finishing, e.g. for a late callback.
     */
    public boolean isAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }
}
