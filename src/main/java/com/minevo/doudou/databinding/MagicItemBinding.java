/*
 * Holds the icon, name and count views of a magic list row together with the MagicInfo they show,
 * leaving the actual binding of values to a concrete subclass.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.xchat_android_core.magic.bean.MagicInfo;

public abstract class MagicItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView count;
  /**
   * Written by the subclass setter, which marks it dirty and schedules a rebind.
   */
  @Bindable
  protected MagicInfo mMagicInfo;
  protected MagicItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView icon, TextView name, TextView count) {
    super(bindingComponent, root, localFieldCount);
    this.icon = icon;
    this.name = name;
    this.count = count;
  }
}
