/*
 * Looks up the seven views that RoomRankRoomInsideFragment uses inside an inflated root and writes
 * them into that fragment's fields, then clears the same fields when unbind is called. The
 * constructor must run after the layout is inflated, because each lookup throws if its id is
 * missing or the view has a different type. unbind may run only once per binding.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class RoomRankRoomInsideFragment_ViewBinding implements Unbinder {
  private RoomRankRoomInsideFragment target;

  @UiThread
  public RoomRankRoomInsideFragment_ViewBinding(RoomRankRoomInsideFragment target, View source) {
    this.target = target;

    // Each string names the field being filled, so a failed lookup can report which field it was
    // for.
    target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
    target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
    target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_room_rank_inside_room, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioButtonContribution = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_contribution, "field 'mRadioButtonContribution'", RadioButton.class);
    target.mRadioButtonCharm = Utils.findRequiredViewAsType(source, R.id.rb_room_rank_charm, "field 'mRadioButtonCharm'", RadioButton.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankRoomInsideFragment target = this.target;
    // Because target is set to null right after this check, a second unbind fails here instead of
    // writing into a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHalfHourTab = null;
    target.mWeekStarTab = null;
    target.mInsideRoomTab = null;
    target.mRadioGroup = null;
    target.mRadioButtonContribution = null;
    target.mRadioButtonCharm = null;
    target.mViewPager = null;
  }
}
