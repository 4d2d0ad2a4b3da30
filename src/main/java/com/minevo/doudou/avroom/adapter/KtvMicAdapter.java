/*
 * Lays out the karaoke room's nine mic seats as a two-row horizontal grid and marks the seat whose
 * occupant sings the current song. A display position maps to a mic position through seatOrder,
 * and the seat data comes from AvRoomDataManager at mic position minus one. Position 4 is the wide
 * seat with its own layout and view type, and it spans both rows. Each bound seat holder listens
 * on the EventBus for MusicCountEvent to re-check the singer badge, and drops its previous
 * listener on every rebind or reset.
 */
package com.minevo.doudou.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.ktv.KtvMusicManager;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.bus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * K歌房麦位适配器
 */
public class KtvMicAdapter extends MicListAdapter {

    /**
     * Both seat sizes are computed once in the constructor from the screen width and applied on
     * every bind.
     */
    private ViewGroup.LayoutParams normalSeatParams;
    private ViewGroup.LayoutParams wideSeatParams;

    /**
     * Maps display position to mic position. The grid fills column by column, so the top row
     * (positions 0, 2, 5, 7) shows mics 1 to 4, the bottom row (1, 3, 6, 8) shows mics 5 to 8, and
     * mic 0 sits in the spanning center item.
     */
    private int seatOrder[] = new int[]{1, 5, 2, 6, 0, 3, 7, 4, 8};

    public KtvMicAdapter(Context context) {
        super(context);

        // A normal seat is 18.75% of the screen width, and 20dp taller than it is wide; on a
        // 1080px screen, that is 202px wide and 202px plus 20dp high.
        double normalWidthDouble = ScreenUtil.screenWidth * 0.1875;
        int normalWidth = (int) normalWidthDouble;
        int normalHeight = normalWidth + ScreenUtil.dip2px(20);
        normalSeatParams = new ViewGroup.LayoutParams(normalWidth, normalHeight);

        // A wide seat is a quarter of the screen width, and as tall as two stacked normal seats (2
        // × normal width + 40dp); on a 1080px screen, that is 270px wide and 404px plus 40dp high.
        int wideWidth = ScreenUtil.screenWidth / 4;
        int wideHeight = normalWidth * 2 + ScreenUtil.dip2px(40);
        wideSeatParams = new ViewGroup.LayoutParams(wideWidth, wideHeight);
    }

    @Override
    public void setupRecycler(RecyclerView recyclerView) {
        // With two spans and HORIZONTAL orientation, the spans are rows; position 4 takes both, so
        // it fills a whole column.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 4 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                ? R.layout.item_ktv_boss_micro
                : R.layout.list_item_ktv_micro, parent, false);
        return new KtvSeatHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int micPosition = seatOrder[position];
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The lookup index is mic position minus one, so the center seat (mic 0) is queried at -1.
        RoomQueueInfo info = manager.getRoomQueueMemberInfoByMicPosition(micPosition - 1);
        // Layout params are set on every bind because holders are recycled between the normal and
        // wide positions only within their view type, and each bind must restore the right size.
        holder.itemView.setLayoutParams(position == 4 ? wideSeatParams : normalSeatParams);
        if (info == null) {
            ((MicViewHolder) holder).reset();
            return;
        }
        ((MicViewHolder) holder).bind(info, micPosition - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 4 ? 1 : 0;
    }

    class KtvSeatHolder extends MicViewHolder {

        SuperTextView singerView;
        private Disposable musicCountDisposable;

        KtvSeatHolder(View itemView) {
            super(itemView);
            singerView = itemView.findViewById(R.id.sb_singer);
        }

        @Override
        public void reset() {
            super.reset();
            disposeMusicCount();
            singerView.setVisibility(View.GONE);
        }

        @Override
        void bind(RoomQueueInfo info, int position) {
            super.bind(info, position);
            updateSingerVisibility(info.mChatRoomMember);

            // The previous subscription is disposed first, so rebinding a recycled holder never
            // stacks listeners; the new one is also added to the inherited disposables collection.
            disposeMusicCount();
            musicCountDisposable = EventBus.get().toObservable(MusicCountEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> onMusicCount(info, event));
            disposables.add(musicCountDisposable);
        }

        private void disposeMusicCount() {
            if (musicCountDisposable != null) {
                musicCountDisposable.dispose();
                musicCountDisposable = null;
            }
        }

        /**
         * The event's content is not read; any MusicCountEvent just re-checks the badge against
         * the info captured at bind time.
         */
        private void onMusicCount(RoomQueueInfo info, MusicCountEvent event) throws Exception {
            updateSingerVisibility(info.mChatRoomMember);
        }

        /**
         * The badge shows only when the seat has a member whose account, converted with
         * StringUtils.toLong, equals the uid of KtvMusicManager's current music.
         */
        private void updateSingerVisibility(ChatRoomMember mChatRoomMember) {
            if (null == mChatRoomMember
                    || KtvMusicManager.INSTANCE.getCurrMusic().getUid()
                    != StringUtils.toLong(mChatRoomMember.getAccount())) {
                singerView.setVisibility(View.GONE);
            } else {
                singerView.setVisibility(View.VISIBLE);
            }
        }

    }

}
