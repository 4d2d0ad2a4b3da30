/*
 * Fills one ranking row from a RoomRankItem, choosing by mode which name and which figure are
 * shown.
 */
package com.minevo.doudou.avroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;

/**
 * 榜单的一行。mode：0 半小时榜（房间），1 房间内贡献 / 魅力榜，2 周星榜。
 */
public class RoomRankAdapter extends BaseQuickAdapter<RoomRankItem, BaseViewHolder> {
    private final int mode;
    private final boolean isCharm;

    public RoomRankAdapter(int mode, boolean isCharm) {
        super(R.layout.list_item_room_consume);
        this.mode = mode;
        this.isCharm = isCharm;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankItem item) {
        // The item's sequence number wins when positive; otherwise the row position is used, so an
        // item with seqNo 0 in the third row shows 3.
        int rank = item.getSeqNo() > 0 ? item.getSeqNo() : helper.getLayoutPosition() + 1;
        // Mode 1 shows the gold amount, labelled as charm or contribution by isCharm; modes 0 and
        // 2 show the total heat.
        String value = mode == 1 ? (isCharm ? "魅力值 " : "贡献值 ") + item.getGoldAmount() : "热度 " + item.getTotalNum();
        helper.setText(R.id.auction_number_text, String.valueOf(rank))
                .setText(R.id.nick, mode == 0 ? item.getRoomTitle() : item.getNick())
                .setText(R.id.coin_text, value);
        ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.avatar));
    }
}
