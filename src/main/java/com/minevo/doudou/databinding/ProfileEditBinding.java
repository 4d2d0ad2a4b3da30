/*
 * Declares the views for editing a profile, namely the avatar, the nickname and signature inputs,
 * an action button, a title bar and a label, plus a click listener that a concrete subclass binds
 * through setClickListener.
 */
package com.minevo.doudou.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.CircleImageView;

public abstract class ProfileEditBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;
  @NonNull
  public final EditText nickname;
  @NonNull
  public final SuperTextView actionButton;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView label;
  @NonNull
  public final EditText signature;
  @Bindable
  protected View.OnClickListener mClickListener;
  protected ProfileEditBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      CircleImageView avatar, EditText nickname, SuperTextView actionButton, TitleBar titleBar,
      TextView label, EditText signature) {
    super(bindingComponent, root, localFieldCount);
    this.avatar = avatar;
    this.nickname = nickname;
    this.actionButton = actionButton;
    this.titleBar = titleBar;
    this.label = label;
    this.signature = signature;
  }
  /**
   * Abstract, so each concrete binding decides how a new listener reaches the views.
   */
  public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
