/*
 * Binds PhotoPreviewActivity's fields to views found by id in the source view and sends clicks on
 * iv_back to the activity's onClick. unbind reverses every assignment and may run only once.
 * ButterKnife.bind in the activity finds this class by its name.
 */
package com.minevo.doudou.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.ViewPagerFixed;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity target;

  private View backView;

  /**
   * Each lookup fails with an error that names the field or method in its description string if
   * the id is missing from the source view.
   */
  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'mViewPager'", ViewPagerFixed.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores taps that come right after a handled one, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    // A second unbind throws, because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tvTitle = null;

    // Removing the listener drops the inner class's reference to the target, so the view no longer
    // keeps the activity alive.
    backView.setOnClickListener(null);
    backView = null;
  }
}
