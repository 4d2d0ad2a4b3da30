/*
 * Connects FCAttentionEmptyFragment to its layout. It finds the recycler view and the two text
 * buttons, stores them in the fragment's fields, and sends clicks on both buttons to the
 * fragment's onClick. unbind reverses this: it clears the fields and listeners and can run only
 * once.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCAttentionEmptyFragment_ViewBinding implements Unbinder {
  private FCAttentionEmptyFragment target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * fragment's own fields are cleared.
   */
  private View tvExchangeView;

  private View tvAttentionAllView;

  @UiThread
  public FCAttentionEmptyFragment_ViewBinding(final FCAttentionEmptyFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onClick'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    // Uses ButterKnife's debouncing listener, which ignores a quick repeat tap, so one rapid
    // double tap does not load twice or follow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention_all, "field 'tvAttentionAll' and method 'onClick'");
    target.tvAttentionAll = Utils.castView(view, R.id.tv_attention_all, "field 'tvAttentionAll'", TextView.class);
    tvAttentionAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FCAttentionEmptyFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvExchange = null;
    target.tvAttentionAll = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
    tvAttentionAllView.setOnClickListener(null);
    tvAttentionAllView = null;
  }
}
