/*
 * ButterKnife binding for RoomClockDialog. The constructor finds radio_group and both buttons in
 * source, failing if any is absent. It routes both buttons' debounced clicks to onViewClicked,
 * where the view id tells them apart. unbind detaches the listeners and nulls every reference.
 */
package com.minevo.doudou.avroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class RoomClockDialog_ViewBinding implements Unbinder {
  private RoomClockDialog target;

  /**
   * Both button fields are held only so unbind can remove their listeners.
   */
  private View cancelView;

  private View okView;

  @UiThread
  public RoomClockDialog_ViewBinding(RoomClockDialog target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomClockDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
