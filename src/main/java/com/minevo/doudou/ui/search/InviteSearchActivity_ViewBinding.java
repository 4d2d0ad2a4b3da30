/*
 * Connects InviteSearchActivity's annotated views and its cancel handler to the inflated layout.
 * The constructor finds each required view in source, assigns it to the target's fields and
 * attaches a debounced click listener that calls onViewClicked. unbind reverses all of this and
 * may run only once.
 */
package com.minevo.doudou.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class InviteSearchActivity_ViewBinding implements Unbinder {
  private InviteSearchActivity target;

  private View cancelButton;

  @UiThread
  public InviteSearchActivity_ViewBinding(InviteSearchActivity target, View source) {
    this.target = target;

    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelButton = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteSearchActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.recyclerView = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
