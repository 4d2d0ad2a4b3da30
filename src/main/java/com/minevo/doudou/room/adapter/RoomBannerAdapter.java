/*
 * Shows one banner page per room in a list. Each page is an ImageView inflated from
 * room_banner_page_item, with the room's banner picture loaded with 12dp rounded corners. A tap
 * jumps using the room's skip type and uri. When showBottomStat is set, the tap also logs a
 * bottom-banner stat event. updateRooms replaces the list contents in place and then notifies
 * observers.
 */
package com.minevo.doudou.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.a.b;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.home.bean.HomeRoom;
import com.minevo.xchat_android_core.statistic.StatUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomBannerAdapter extends b {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as is, so updateRooms clears and refills that same list object;
     * it must be mutable.
     */
    private List<HomeRoom> rooms;
    private boolean showBottomStat;

    public RoomBannerAdapter(List<HomeRoom> rooms, Context context, boolean showBottomStat) {
        this.context = context;
        this.rooms = rooms;
        this.showBottomStat = showBottomStat;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View a(ViewGroup container, int position) {
        // position must fall between 0 and getCount() - 1.
        HomeRoom room = rooms.get(position);

        ImageView viewPagerItem = (ImageView) inflater.inflate(R.layout.room_banner_page_item, container, false);

        ImageLoader.loadRoundImage(context, room.getBannerPic(), viewPagerItem, ScreenUtil.dip2px(12.0F));

        // The lambda captures this page's room, so each page jumps to its own target.
        viewPagerItem.setOnClickListener((v) -> onBannerClick(room, v));

        return viewPagerItem;
    }

    private void onBannerClick(HomeRoom room, View view) {
        if (showBottomStat) {
            StatUtil.onEvent("home_bottom_banner", "首页_底部banner入口");
        }

        ImJumpHelper.jumpToSecondary(context, room.getSkipType(), room.getSkipUri());
    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than throwing.
        if (rooms == null) {
            return 0;
        }

        return rooms.size();
    }

    public void updateRooms(List<HomeRoom> rooms) {
        this.rooms.clear();

        // A null argument leaves the list empty, so the banner shows no pages.
        if (rooms == null)
            rooms = new ArrayList<>();

        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }
}
