/*
 * Holds the two views of a pager screen, a MagicIndicator and a ViewPager, as public final fields
 * that a subclass fills once from the inflated layout and callers then use directly.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicIndicatorPagerBinding extends ViewDataBinding {
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Hands the observable slot count to ViewDataBinding and stores both views, which are never
     * reassigned afterwards.
     */
    protected MagicIndicatorPagerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, MagicIndicator magicIndicator, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

}
