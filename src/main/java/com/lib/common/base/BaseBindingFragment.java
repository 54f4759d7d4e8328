package com.lib.common.base;

import androidx.databinding.ViewDataBinding;

/**
 * BaseFragment typed by the data binding of its layout (BaseViewModelFragment); nothing reads a
 * binding, so none is made.
 */
public abstract class BaseBindingFragment<DB extends ViewDataBinding> extends BaseFragment {
}
