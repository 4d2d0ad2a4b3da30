/*
 * Binds each search hit to a row showing its nick, its avatar and a check icon taken from its
 * selected flag. A tap posts two EventBus events: an AitFriendCountEvent with type "0", the uid
 * and the nick, then an AitFriendSelectedEvent. The adapter keeps no state of its own; subscribers
 * decide what the pick does.
 */
package com.minevo.doudou.public_chat_hall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.minevo.doudou.public_chat_hall.event.AitFriendCountEvent;
import com.minevo.doudou.public_chat_hall.event.AitFriendSelectedEvent;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** Contacts found for an @; a tap picks the contact and ends the search. */
public class AitFriendsSearchAdapter extends BaseQuickAdapter<PublicChatHallSearchRoomInfo, BaseViewHolder> {

    public AitFriendsSearchAdapter(Context context, List<PublicChatHallSearchRoomInfo> data) {
        super(R.layout.item_ait_friend, data);
        setOnItemClickListener((adapter, view, position) -> {
            SearchRoomInfo info = getItem(position).getSearchRoomInfo();
            // The pick is posted before the event that ends the search.
            EventBus.getDefault().post(new AitFriendCountEvent().setType("0").setId(String.valueOf(info.getUid())).setName(info.getNick()));
            EventBus.getDefault().post(new AitFriendSelectedEvent());
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallSearchRoomInfo item) {
        helper.setText(R.id.tv_nick, item.getSearchRoomInfo().getNick())
                .setImageResource(R.id.iv_check, item.isSelected() ? R.drawable.ic_member_selected : R.drawable.ic_member_unselected);
        ImageLoader.loadUserHead(mContext, item.getSearchRoomInfo().getAvatar(), (ImageView) helper.getView(R.id.iv_avatar), true);
    }
}
