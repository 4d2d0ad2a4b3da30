/*
 * Base for a list screen built from a RecyclerView inside a SwipeRefreshLayout. It exposes both
 * views and holds a BaseListViewModel whose fields a subclass observes and pushes into them.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minevo.doudou.base.BaseListViewModel;

public abstract class RecyclerListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected RecyclerListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Assigned through setViewModel and read on each binding pass; a null value leaves the list
     * and the refresh state at their defaults.
     */
    @Bindable
    protected BaseListViewModel viewModel;

    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);

}
