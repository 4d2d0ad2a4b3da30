/*
 * Looks up the rank screen's views in the given root by resource id and assigns them to fields of
 * RoomRankWeekStarFragment, then clears those fields again on unbind. The constructor does all the
 * binding at once, so the source view must already contain every id. Unbind must follow exactly
 * once, after which all the fragment's view fields are null. The tabs, the pager, three gift slots
 * (layout, text and image each) and the user's own row are handled in the same order in both
 * methods.
 */
package com.minevo.doudou.avroom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;

/** Binds the views of RoomRankWeekStarFragment (fragment_room_rank_week_star) at construction. */
public class RoomRankWeekStarFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind knows whom to clear; it is null after unbind, which is how a second
     * unbind is detected.
     */
    private RoomRankWeekStarFragment mTarget;

    /**
     * Must run on the main thread. Each lookup throws if the id is missing from source or the view
     * is not of the given class, and the quoted field name goes into that error message. So a
     * layout change that drops or retypes one of these ids fails here at bind time rather than
     * later.
     */
    @UiThread
    public RoomRankWeekStarFragment_ViewBinding(RoomRankWeekStarFragment target, View source) {
        this.mTarget = target;
        target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
        target.mWeekStarTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_tab, "field 'mWeekStarTab'", TextView.class);
        target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room_rank, "field 'mViewPager'", ViewPager.class);
        target.mGift1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_gift_1, "field 'mGift1Layout'", LinearLayout.class);
        target.mGift2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_gift_2, "field 'mGift2Layout'", LinearLayout.class);
        target.mGift3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_gift_3, "field 'mGift3Layout'", LinearLayout.class);
        target.mGift1Text = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_gift_1, "field 'mGift1Text'", TextView.class);
        target.mGift2Text = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_gift_2, "field 'mGift2Text'", TextView.class);
        target.mGift3Text = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_gift_3, "field 'mGift3Text'", TextView.class);
        target.mGift1Image = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_gift_1, "field 'mGift1Image'", ImageView.class);
        target.mGift2Image = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_gift_2, "field 'mGift2Image'", ImageView.class);
        target.mGift3Image = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_gift_3, "field 'mGift3Image'", ImageView.class);
        target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_week_star_mine, "field 'mMineAvatar'", CircleImageView.class);
        target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_mine_title, "field 'mMineTitle'", TextView.class);
        target.mMineValue = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_mine_value, "field 'mMineValue'", TextView.class);
        target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_mine_rank, "field 'mMineRanking'", TextView.class);
        target.mMineRankingTop = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_mine_rank_top, "field 'mMineRankingTop'", TextView.class);
        // This view is bound as a LinearLayout, not a TextView, so the layout element with this id
        // must be a LinearLayout or a subclass.
        target.mMineRankingNotOnTheList = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_week_star_mine_rank_not_on_the_list, "field 'mMineRankingNotOnTheList'", LinearLayout.class);
        target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_room_rank_week_star_mine, "field 'mMineInfoLayout'", LinearLayout.class);
    }

    /**
     * Subclasses overriding this must call super. The target is cleared before the fields, so a
     * second call finds null and throws. Nulling every field lets the fragment drop its references
     * to the old view tree.
     */
    @Override
    @CallSuper
    public void unbind() {
        RoomRankWeekStarFragment target = this.mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;
        target.mHalfHourTab = null;
        target.mWeekStarTab = null;
        target.mInsideRoomTab = null;
        target.mViewPager = null;
        target.mGift1Layout = null;
        target.mGift2Layout = null;
        target.mGift3Layout = null;
        target.mGift1Text = null;
        target.mGift2Text = null;
        target.mGift3Text = null;
        target.mGift1Image = null;
        target.mGift2Image = null;
        target.mGift3Image = null;
        target.mMineAvatar = null;
        target.mMineTitle = null;
        target.mMineValue = null;
        target.mMineRanking = null;
        target.mMineRankingTop = null;
        target.mMineRankingNotOnTheList = null;
        target.mMineInfoLayout = null;
    }
}
