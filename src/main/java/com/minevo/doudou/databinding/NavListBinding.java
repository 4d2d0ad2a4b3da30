/*
 * Holds final references to the views of a list screen with a header row, a footer row, an
 * empty-state text and a divider. It has one bindable click listener and no view-model variable,
 * so setClickListener is its only abstract setter.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class NavListBinding extends android.databinding.ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor, so the references cannot change
   * after construction.
   */
  @NonNull
  public final ImageView backIcon;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final ImageView searchIcon;
  @NonNull
  public final LinearLayout headerLayout;
  @NonNull
  public final ImageView closeIcon;
  @NonNull
  public final ImageView moreIcon;
  @NonNull
  public final ImageView shareIcon;
  @NonNull
  public final LinearLayout footerLayout;
  @NonNull
  public final ImageView helpIcon;
  @NonNull
  public final RecyclerView listView;
  @NonNull
  public final TextView emptyText;
  @NonNull
  public final RelativeLayout contentLayout;
  @NonNull
  public final View divider;
  /**
   * The one bindable variable; it is protected so a subclass's setClickListener can store it.
   */
  @Bindable
  protected View.OnClickListener clickHandler;

  protected NavListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView backIcon, TextView titleText, ImageView searchIcon,
      LinearLayout headerLayout, ImageView closeIcon, ImageView moreIcon, ImageView shareIcon,
      LinearLayout footerLayout, ImageView helpIcon, RecyclerView listView, TextView emptyText,
      RelativeLayout contentLayout, View divider) {
    // _localFieldCount is handed to the base class as the number of observable slots; the view
    // arguments are stored in the order given.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.titleText = titleText;
    this.searchIcon = searchIcon;
    this.headerLayout = headerLayout;
    this.closeIcon = closeIcon;
    this.moreIcon = moreIcon;
    this.shareIcon = shareIcon;
    this.footerLayout = footerLayout;
    this.helpIcon = helpIcon;
    this.listView = listView;
    this.emptyText = emptyText;
    this.contentLayout = contentLayout;
    this.divider = divider;
  }

  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
