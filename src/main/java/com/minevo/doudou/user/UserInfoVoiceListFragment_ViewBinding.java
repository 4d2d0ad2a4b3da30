/*
 * Butter Knife binding for UserInfoVoiceListFragment: the constructor finds recycler_view in the
 * source view and assigns it to mRecyclerView, failing if it is missing or of the wrong type, and
 * unbind clears that field.
 */
package com.minevo.doudou.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class UserInfoVoiceListFragment_ViewBinding implements Unbinder {
  private UserInfoVoiceListFragment target;

  @UiThread
  public UserInfoVoiceListFragment_ViewBinding(UserInfoVoiceListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoVoiceListFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
