/*
 * Connects the ten view fields of RoomRankHalfHourFragment to views looked up by id under a root
 * view, and clears them again on unbind. Each lookup is required and type-checked, so construction
 * fails unless the layout holds every id with the matching view class. The recycler view is not
 * bound here; the fragment finds it itself in initiate.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;

public class RoomRankHalfHourFragment_ViewBinding implements Unbinder {
    private RoomRankHalfHourFragment mTarget;

    @UiThread
    public RoomRankHalfHourFragment_ViewBinding(RoomRankHalfHourFragment target, View source) {
        // The target is kept so that unbind clears the same fragment's fields.
        this.mTarget = target;

        target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
        target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
        target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
        target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
        target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
        target.mMineRankingTop = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking_top, "field 'mMineRankingTop'", TextView.class);
        target.mMineRankingNotOnTheList = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_ranking_not_on_the_list, "field 'mMineRankingNotOnTheList'", LinearLayout.class);
        target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
        target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
        target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_value, "field 'mMineValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomRankHalfHourFragment target = this.mTarget;
        // A second unbind throws, because the first one set mTarget to null before clearing
        // anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;

        // After this, every bound view field of the fragment is null, so touching one after unbind
        // finds null rather than a stale view.
        target.mHalfHourTab = null;
        target.mWeekStarTab = null;
        target.mInsideRoomTab = null;
        target.mMineInfoLayout = null;
        target.mMineRanking = null;
        target.mMineRankingTop = null;
        target.mMineRankingNotOnTheList = null;
        target.mMineAvatar = null;
        target.mMineTitle = null;
        target.mMineValue = null;
    }
}
