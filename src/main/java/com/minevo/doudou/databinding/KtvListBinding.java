/*
 * Declares the views and bound variables of a list screen driven by KtvRoomMusicViewModel: a
 * refresh button, a list, a pull-to-refresh layout and a text view, plus a view model and a click
 * listener set through the two abstract setters.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.avroom.ktv.KtvRoomMusicViewModel;

public abstract class KtvListBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final ImageButton refreshButton;
  @NonNull
  public final RecyclerView listView;
  @NonNull
  public final SwipeRefreshLayout refreshLayout;
  @NonNull
  public final SuperTextView ktvText;
  /**
   * Bindable fields are protected so a subclass setter can assign them.
   */
  @Bindable
  protected KtvRoomMusicViewModel viewModel;
  @Bindable
  protected View.OnClickListener clickHandler;

  protected KtvListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageButton refreshButton, RecyclerView listView, SwipeRefreshLayout refreshLayout,
      SuperTextView ktvText) {
    // _localFieldCount tells the base class how many observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshButton = refreshButton;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.ktvText = ktvText;
  }

  public abstract void setViewModel(@Nullable KtvRoomMusicViewModel viewModel);

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
