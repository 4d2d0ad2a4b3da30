/*
 * Abstract base for a tab-and-pager layout. It holds the container LinearLayout, a
 * SegmentTabLayout and a ViewPager handed in by the subclass, plus a click-handler field that the
 * subclass setter fills. The three views are public final and assigned once in the constructor.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SegmentTabLayout;

public abstract class TabPagerBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final SegmentTabLayout segTab;

    @NonNull
    public final ViewPager viewpager;

    @Bindable
    protected View.OnClickListener mClickHandler;

    protected TabPagerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout container, SegmentTabLayout segTab, ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.segTab = segTab;
        this.viewpager = viewpager;
    }
}
