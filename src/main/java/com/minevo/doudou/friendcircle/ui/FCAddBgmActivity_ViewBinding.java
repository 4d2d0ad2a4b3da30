/*
 * Binds FCAddBgmActivity's title, action, list and refresh views into its fields and routes the
 * back button to onClick. unbind clears those fields and the click listener. Each required lookup
 * throws, naming the field or method, when the layout lacks that view.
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

public class FCAddBgmActivity_ViewBinding implements Unbinder {
  private FCAddBgmActivity activity;
  /**
   * Kept so that unbind can detach the back button's listener.
   */
  private View backButton;

  @UiThread
  public FCAddBgmActivity_ViewBinding(FCAddBgmActivity target, View view) {
    activity = target;
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stvAction = Utils.findRequiredViewAsType(view, R.id.stv_action, "field 'stvAction'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onClick'");
    backButton = backView;
    // The debouncing listener filters rapid repeat clicks before it calls onClick.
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
    FCAddBgmActivity target = activity;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer keeps the activity reachable.
    activity = null;

    target.tvTitle = null;
    target.stvAction = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
