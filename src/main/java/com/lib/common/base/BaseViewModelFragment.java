/*
 * Fragment base that creates its ViewModel from the concrete VM type argument, right after the
 * parent class has set up the view.
 */
package com.lib.common.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewModelFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseBindingFragment<DB> {

    protected VM viewModel;

    private Class<VM> getViewModelClass() {
        Class<VM> targetClass = null;
        // the concrete subclass supplies the ViewModel as the second type argument
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            // Index 1 is VM. Only the direct superclass is read, so a further subclass that is not
            // itself parameterized gets null here.
            Type targetType = ((ParameterizedType) superType).getActualTypeArguments()[1];
            if (targetType instanceof Class) {
                targetClass = (Class<VM>) targetType;
            }
        }
        return targetClass;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Scoped to this fragment, so the same instance comes back across configuration changes.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
    }
}
