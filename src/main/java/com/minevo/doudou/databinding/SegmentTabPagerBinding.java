/*
 * Holds a SegmentTabLayout and a ViewPager as public final fields, filled once by a subclass from
 * the inflated layout.
 */
package com.minevo.doudou.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class SegmentTabPagerBinding extends ViewDataBinding {
    @NonNull
    public final SegmentTabLayout segmentTabLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Forwards the slot count to ViewDataBinding and keeps both views for direct use by callers.
     */
    protected SegmentTabPagerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, SegmentTabLayout segmentTabLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.segmentTabLayout = segmentTabLayout;
        this.viewPager = viewPager;
    }

}
