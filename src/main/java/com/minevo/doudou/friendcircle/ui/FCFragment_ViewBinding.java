/*
 * Binds the feed fragment's pager, attention label, guide container and three arrow views from the
 * layout. It also routes taps on the attention label to the fragment's onClick through a
 * debouncing listener. unbind nulls each field and detaches that listener; a second call throws.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.friendcircle.widget.VerticalViewPager;

public class FCFragment_ViewBinding implements Unbinder {
  private FCFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View attentionView;

  @UiThread
  public FCFragment_ViewBinding(FCFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", VerticalViewPager.class);
    View view;
    // The view is looked up once and used both for the field cast and for the click listener; the
    // message names both in case the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
    target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    attentionView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive immediately after one
    // it has handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'layoutGuide'", LinearLayout.class);
    target.ivGuide80 = Utils.findRequiredViewAsType(source, R.id.iv_guide_80, "field 'ivGuide80'", ImageView.class);
    target.ivGuide50 = Utils.findRequiredViewAsType(source, R.id.iv_guide_50, "field 'ivGuide50'", ImageView.class);
    target.ivGuide20 = Utils.findRequiredViewAsType(source, R.id.iv_guide_20, "field 'ivGuide20'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FCFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvAttention = null;
    target.layoutGuide = null;
    target.ivGuide80 = null;
    target.ivGuide50 = null;
    target.ivGuide20 = null;

    // Detaching the listener drops its reference to the fragment held through target.
    attentionView.setOnClickListener(null);
    attentionView = null;
  }
}
