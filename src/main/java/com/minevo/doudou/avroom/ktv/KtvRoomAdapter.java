/*
 * Binds KTV room cards. Each card shows the avatar, the song being sung or a prompt, the online
 * count and the title. Position picks one of three background and colour styles.
 */
package com.minevo.doudou.avroom.ktv;

import android.graphics.Paint;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.widget.KtvWaveView;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.ktv.bean.KtvRoomInfo;

public class KtvRoomAdapter extends BaseQuickAdapter<KtvRoomInfo, BaseViewHolder> {
    /**
     * Row 0 holds the song-name backgrounds and row 1 holds the matching ARGB colours. The two
     * rows must stay the same length because they share one index.
     */
    private int[][] bgStyles = {
            {
                    R.drawable.bg_ktv_room_sing1,
                    R.drawable.bg_ktv_room_sing2,
                    R.drawable.bg_ktv_room_sing3
            },
            {
                    0XFFEF89AC,
                    0XFF58C3C5,
                    0XFF7B6BE9
            }
    };

    public KtvRoomAdapter() {
        super(R.layout.list_item_ktv_room, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, KtvRoomInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, KtvRoomInfo item) {
        ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_song_name, TextUtils.isEmpty(item.getSingingMusicName()) ? "暂无人演唱,快来包场吧!" : item.getSingingMusicName())
                .setText(R.id.tv_person_mum, item.getOnlineNum() + "人")
                .setText(R.id.tv_room_name, item.getTitle());

        // Styles cycle by layout position: position 4 gives 4 % 3 = 1, the second drawable and
        // 0XFF58C3C5.
        int pos = helper.getLayoutPosition() % bgStyles[0].length;
        KtvWaveView waveView = helper.getView(R.id.wave_view);
        waveView.setDuration(8000L);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(bgStyles[1][pos]);
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        // The wave is reconfigured and restarted on every bind, so recycled views pick up the
        // colour of their new position.
        waveView.start();
        SuperTextView stvKtvTag = helper.getView(R.id.stv_ktv_tag);
        stvKtvTag.a(bgStyles[1][pos]);
        helper.setBackgroundRes(R.id.tv_song_name, bgStyles[0][pos]);
    }
}
