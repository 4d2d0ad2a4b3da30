/*
 * Renders each SearchRoomInfo into an item_invite_search row with a gender icon, avatar, nickname
 * and "ID:" plus the erban number. convert is the library callback and passes straight to
 * bindRoom.
 */
package com.minevo.doudou.ui.search;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo;

public class InviteSearchAdapter extends BaseQuickAdapter<SearchRoomInfo, BaseViewHolder> {

    public InviteSearchAdapter() {
        // Passing null starts the adapter with no rows until the helper supplies data.
        super(R.layout.item_invite_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRoomInfo item) {
        bindRoom(helper, item);
    }

    protected void bindRoom(BaseViewHolder helper, SearchRoomInfo room) {

        ImageView ivGender = helper.getView(R.id.sex);
        // Gender 1 shows the male icon, and any other value, including 0, shows the female icon.
        ivGender.setImageResource(room.getGender() == 1 ? R.drawable.icon_home_page_male : R.drawable.icon_home_page_female);
        ImageLoader.loadUserHead(mContext, room.getAvatar(),
                (ImageView) helper.getView(R.id.iv_avatar));

        helper.setText(R.id.tv_member_name, room.getNick())
                .setText(R.id.tv_id, "ID:" + room.getErbanNo());
    }
}
