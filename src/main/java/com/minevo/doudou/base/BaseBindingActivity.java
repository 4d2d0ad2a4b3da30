/*
 * Sets a screen's content through data binding, with the layout read from the class's
 * @FragmentLayout annotation. layoutOf is shared with the binding fragment and photo screens, so
 * all three resolve layouts the same way.
 */
package com.minevo.doudou.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.minevo.xchat_android_library.annotation.FragmentLayout;

/**
 * A screen whose content is the binding of the layout its @FragmentLayout names; init() runs once
 * mBinding exists.
 */
public class BaseBindingActivity<T extends ViewDataBinding> extends BaseActivity {
    protected T mBinding;

    /**
     * The layout that type's @FragmentLayout names (value, layout or layoutId, the first not 0).
     */
    static int layoutOf(Class<?> type) {
        FragmentLayout layout = type.getAnnotation(FragmentLayout.class);
        if (layout == null) throw new IllegalStateException(type.getName() + " has no @FragmentLayout");
        // For example, with value 0 and layout set, layout is used; layoutId is returned only when
        // both are 0.
        return layout.value() != 0 ? layout.value() : layout.layout() != 0 ? layout.layout() : layout.layoutId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is read from the runtime class. A class without the annotation throws here,
        // before init runs.
        mBinding = DataBindingUtil.setContentView(this, layoutOf(getClass()));
        init();
    }

    protected void init() {
    }
}
