/*
 * Declares the views of a search screen and its two bindable variables, a click listener and a
 * BaseListViewModel, leaving both setters abstract. HistorySearchListBinding extends it, passing 5
 * observable slots and views taken from its bindings array. It implements the setters by storing
 * the value, setting a dirty bit and requesting a rebind.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.minevo.doudou.base.BaseListViewModel;

public abstract class SearchListBinding extends android.databinding.ViewDataBinding {
  /**
   * All nine view references are final and set only by the constructor.
   */
  @NonNull
  public final EditText searchInput;
  @NonNull
  public final FlexboxLayout tagLayout;
  @NonNull
  public final ImageButton backButton;
  @NonNull
  public final ImageButton clearButton;
  @NonNull
  public final LinearLayout emptyLayout;
  @NonNull
  public final RecyclerView listView;
  @NonNull
  public final SwipeRefreshLayout refreshLayout;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final TextView resultText;
  @Bindable
  protected View.OnClickListener clickHandler;
  /**
   * Read by the subclass's executeBindings, which handles null by sending default values to the
   * views.
   */
  @Bindable
  protected BaseListViewModel viewModel;

  protected SearchListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, EditText searchInput, FlexboxLayout tagLayout, ImageButton backButton,
      ImageButton clearButton, LinearLayout emptyLayout, RecyclerView listView,
      SwipeRefreshLayout refreshLayout, TextView hintText, TextView resultText) {
    // _localFieldCount sizes the base class's observable slots; HistorySearchListBinding passes 5.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.tagLayout = tagLayout;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.emptyLayout = emptyLayout;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.hintText = hintText;
    this.resultText = resultText;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

  public abstract void setViewModel(@Nullable BaseListViewModel viewModel);
}
