/*
 * Declares the container, icon and title views of a prize row together with the PrizeInfo they
 * display; a concrete subclass does the binding.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.xchat_android_core.room.box.bean.PrizeInfo;

public abstract class PrizeInfoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView title;
  /**
   * Set through the subclass setter, which flags it dirty and schedules a rebind.
   */
  @Bindable
  protected PrizeInfo mPrizeInfo;
  protected PrizeInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      LinearLayout container, ImageView icon, TextView title) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.icon = icon;
    this.title = title;
  }
}
