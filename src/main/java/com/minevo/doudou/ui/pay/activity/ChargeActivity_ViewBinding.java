/*
 * Binds ChargeActivity's three annotated views and its title string from a root view, and releases
 * the views on unbind. A second unbind throws IllegalStateException, because the first call sets
 * target to null.
 */
package com.minevo.doudou.ui.pay.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing or the view has another type, and name the field
    // in the message.
    target.mTv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTv_gold'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.minevo.doudou.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvGoPay = Utils.findRequiredViewAsType(source, R.id.tv_go_pay, "field 'mTvGoPay'", TextView.class);
    Context context = source.getContext();
    target.activityTitle = context.getResources().getString(R.string.charge);;
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are released; activityTitle keeps its value.
    target.mTv_gold = null;
    target.mRecyclerView = null;
    target.mTvGoPay = null;
  }
}
