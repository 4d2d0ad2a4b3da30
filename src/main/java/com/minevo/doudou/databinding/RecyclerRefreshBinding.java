/*
 * Base for a refreshable list screen that exposes a RecyclerView and a SwipeRefreshLayout. It also
 * holds the BaseListViewModel that its subclass binds into them.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minevo.doudou.base.BaseListViewModel;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected RecyclerRefreshBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Bindable
    protected BaseListViewModel viewModel;

}
