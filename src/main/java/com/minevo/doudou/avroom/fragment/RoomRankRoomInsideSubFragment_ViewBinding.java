/*
 * Fills the radio group and pager fields of RoomRankRoomInsideSubFragment from its inflated root
 * and clears them again on unbind. ButterKnife.bind in that fragment's onFindViews creates this
 * binding, and its onDestroyView releases it.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;

public class RoomRankRoomInsideSubFragment_ViewBinding implements Unbinder {
  private RoomRankRoomInsideSubFragment target;

  @UiThread
  public RoomRankRoomInsideSubFragment_ViewBinding(RoomRankRoomInsideSubFragment target,
      View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_room_rank_inside_room_sub, "field 'mRadioGroup'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRankRoomInsideSubFragment target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mViewPager = null;
  }
}
