/*
 * Connects MsgFragment's four clickable views to its onViewClicked method and disconnects them on
 * unbind. The constructor finds each view in the inflated root and keeps a reference to it. unbind
 * later uses those references to clear the listeners. unbind may run only once.
 */
package com.minevo.doudou.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  private View friendsView;

  private View likeView;

  private View atMeView;

  private View relationView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the message names the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_friends, "method 'onViewClicked'");
    friendsView = view;
    // A debouncing listener drops clicks that come in quick succession and passes the clicked view
    // on, so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_like, "method 'onViewClicked'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_at_me, "method 'onViewClicked'");
    atMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_relation, "method 'onViewClicked'");
    relationView = view;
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
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    friendsView.setOnClickListener(null);
    friendsView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    atMeView.setOnClickListener(null);
    atMeView = null;
    relationView.setOnClickListener(null);
    relationView = null;
  }
}
