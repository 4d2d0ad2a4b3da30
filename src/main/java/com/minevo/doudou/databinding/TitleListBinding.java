/*
 * Declares the views of a titled list screen and its bindable view model and click listener,
 * leaving the setters abstract. TitleFrameListBinding implements them, storing each value and
 * marking a dirty bit before rebinding.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.base.TitleBar;

public abstract class TitleListBinding extends android.databinding.ViewDataBinding {
  /**
   * Every view reference is final, non-null and set once in the constructor.
   */
  @NonNull
  public final RecyclerView listView;
  @NonNull
  public final SuperTextView actionText;
  @NonNull
  public final SwipeRefreshLayout refreshLayout;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView emptyText;
  /**
   * Both bindable fields are protected so subclass setters and executeBindings can read and write
   * them.
   */
  @Bindable
  protected BaseListViewModel viewModel;
  @Bindable
  protected View.OnClickListener clickHandler;

  protected TitleListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView listView, SuperTextView actionText,
      SwipeRefreshLayout refreshLayout, TitleBar titleBar, TextView emptyText) {
    // TitleFrameListBinding passes 5 here, one per observable slot it registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.actionText = actionText;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.emptyText = emptyText;
  }

  public abstract void setViewModel(@Nullable BaseListViewModel viewModel);

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
