package com.lib.common.base;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * BaseFragment whose layout is bound through data binding.
 */
public abstract class BaseBindingFragment<DB extends ViewDataBinding> extends BaseFragment {

    protected DB binding;

    @Override
    protected void initView(View view) {
        super.initView(view);
        binding = DataBindingUtil.bind(view);
    }
}
