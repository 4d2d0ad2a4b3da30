/*
 * Replaces BaseFragment's plain inflation with data binding of the annotated layout. mBinding
 * therefore exists before onViewCreated runs the Butterknife binding and the onFindViews,
 * onSetListener and initiate hooks.
 */
package com.minevo.doudou.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is the binding (mBinding) of the layout its @FragmentLayout names.
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends BaseFragment {
    protected T mBinding;

    @Override
    public int getRootLayoutId() {
        return BaseBindingActivity.layoutOf(getClass());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, getRootLayoutId(), container, false);
        return mBinding.getRoot();
    }
}
