/*
 * Connects each of RoomFragment's eleven bound fields to the view with the matching id in the
 * source view, and clears them again on unbind. findRequiredViewAsType throws when a view is
 * missing or has the wrong type, so every id must exist in the fragment's layout. unbind may run
 * only once: it drops the target first, and a second call throws IllegalStateException.
 */
package com.minevo.doudou.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public class RoomFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, so it also marks whether unbinding
     * has happened.
     */
    private RoomFragment target;

    @UiThread
    public RoomFragment_ViewBinding(RoomFragment target, View source) {
        this.target = target;
        // The description string names the field in the exception message when the lookup fails.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_indicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room, "field 'mViewPager'", ViewPager.class);
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_room_pager_search, "field 'searchIcon'", TextView.class);
        target.homeIcon = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_room_pager_home, "field 'homeIcon'", ImageView.class);
        target.ivStar = Utils.findRequiredViewAsType(source, R.id.ivStar, "field 'ivStar'", ImageView.class);
        target.ivRank = Utils.findRequiredViewAsType(source, R.id.ivRank, "field 'ivRank'", ImageView.class);
        target.bannerTop = Utils.findRequiredViewAsType(source, R.id.bannerTop, "field 'bannerTop'", Banner.class);
        target.tvRoomTitle = Utils.findRequiredViewAsType(source, R.id.tvRoomTitle, "field 'tvRoomTitle'", TextView.class);
        target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tvOnlineNum, "field 'tvOnlineNum'", TextView.class);
        target.ivRankAvatar = Utils.findRequiredViewAsType(source, R.id.ivRankAvatar, "field 'ivRankAvatar'", ImageView.class);
        target.rlRank = Utils.findRequiredViewAsType(source, R.id.rlRank, "field 'rlRank'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomFragment target = this.target;
        // Reading and nulling the target before the fields are cleared makes a repeated unbind
        // fail at once instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the old view tree.
        target.mIndicator = null;
        target.mViewPager = null;
        target.searchIcon = null;
        target.homeIcon = null;
        target.ivStar = null;
        target.ivRank = null;
        target.bannerTop = null;
        target.tvRoomTitle = null;
        target.tvOnlineNum = null;
        target.ivRankAvatar = null;
        target.rlRank = null;
    }
}
