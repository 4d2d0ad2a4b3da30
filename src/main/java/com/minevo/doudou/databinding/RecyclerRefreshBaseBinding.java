/*
 * Abstract binding base for a layout holding a recycler view and a swipe-to-refresh container,
 * with a list view model and a click listener as bindable variables. The view references are fixed
 * at construction. The two variables are protected so a subclass's setters can store them and its
 * binding pass can read them.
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
import android.widget.LinearLayout;

import com.minevo.doudou.base.BaseListViewModel;

public abstract class RecyclerRefreshBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final SwipeRefreshLayout srlRefresh;
    @Bindable
    protected BaseListViewModel viewModel;
    @Bindable
    protected View.OnClickListener clickListener;

    protected RecyclerRefreshBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView rvList
            , LinearLayout llContainer
            , SwipeRefreshLayout srlRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.rvList = rvList;
        this.llContainer = llContainer;
        this.srlRefresh = srlRefresh;
    }

    /**
     * Both setters are abstract; the subclass decides which dirty bits they mark and when the
     * views refresh.
     */
    public abstract void setViewModel(@Nullable BaseListViewModel viewModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
