/*
 * Provides the Butter Knife binding for SelectGenderActivity. The constructor finds the two radio
 * buttons and the next view in source and assigns the radio fields. It gives all three views
 * debouncing click listeners that forward to onViewClicked. unbind clears the fields and listeners
 * once and throws if called again.
 */
package com.minevo.doudou.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class SelectGenderActivity_ViewBinding implements Unbinder {
  private SelectGenderActivity target;

  /**
   * The view references are kept so unbind can detach their listeners.
   */
  private View rbManView;

  private View rbWomanView;

  private View nextView;

  @UiThread
  public SelectGenderActivity_ViewBinding(SelectGenderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.rb_man, "field 'rbMan' and method 'onViewClicked'");
    target.rbMan = Utils.castView(view, R.id.rb_man, "field 'rbMan'", RadioButton.class);
    rbManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_woman, "field 'rbWoman' and method 'onViewClicked'");
    target.rbWoman = Utils.castView(view, R.id.rb_woman, "field 'rbWoman'", RadioButton.class);
    rbWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The next view is wired for clicks only; it has no field on the activity.
    view = Utils.findRequiredView(source, R.id.stv_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGenderActivity target = this.target;
    // Nulling target on the first call makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbMan = null;
    target.rbWoman = null;

    rbManView.setOnClickListener(null);
    rbManView = null;
    rbWomanView.setOnClickListener(null);
    rbWomanView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
