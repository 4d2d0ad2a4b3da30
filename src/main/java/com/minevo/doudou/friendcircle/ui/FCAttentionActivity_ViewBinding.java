/*
 * Binds FCAttentionActivity's list, refresh layout, title and action views into its fields and
 * routes the back button through a debouncing listener to onClick. unbind reverses this once,
 * clearing the fields and the listener, and throws if it is called again.
 */
package com.minevo.doudou.friendcircle.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class FCAttentionActivity_ViewBinding implements Unbinder {
  private FCAttentionActivity target;

  /**
   * Held so that unbind can remove its click listener.
   */
  private View backButton;

  @UiThread
  public FCAttentionActivity_ViewBinding(FCAttentionActivity target, View view) {
    this.target = target;

    // Each required lookup throws, naming the field, when the layout lacks that id.
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stvAction = Utils.findRequiredViewAsType(view, R.id.stv_action, "field 'stvAction'", TextView.class);
    View backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
    backButton = backView;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind hits the exception instead.
    FCAttentionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
    target.tvTitle = null;
    target.stvAction = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
