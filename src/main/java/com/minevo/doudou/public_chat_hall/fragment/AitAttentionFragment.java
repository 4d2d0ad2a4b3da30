/*
 * Fills the AitFriendsFragment base with followed users. load() wraps each AttentionInfo in a
 * PublicChatHallAttentionInfo row and passes the list to show(), or calls showNetworkErr() on
 * failure. The overrides give the base a row's uid, nick and avatar and read or write its selected
 * flag, so every item they receive must be a PublicChatHallAttentionInfo.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import com.minevo.doudou.public_chat_hall.bean.PublicChatHallAttentionInfo;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.AttentionInfo;

import java.util.ArrayList;
import java.util.List;

/** The users the current user follows, to @ in the public chat hall (first 100). */
public class AitAttentionFragment extends AitFriendsFragment {

    public static AitAttentionFragment newInstance() {
        return new AitAttentionFragment();
    }

    @Override
    protected void load() {
        AttentionModel.get().getAttentionList(AuthModel.get().getCurrentUid(), 1, 100).compose(bindToLifecycle()).subscribe((list, t) -> {
            if (t != null) {
                showNetworkErr();
                return;
            }
            List<PublicChatHallAttentionInfo> rows = new ArrayList<>();
            for (AttentionInfo info : list) {
                PublicChatHallAttentionInfo row = new PublicChatHallAttentionInfo();
                row.setAttentionInfo(info);
                rows.add(row);
            }
            show(rows);
        });
    }

    @Override
    protected String[] describe(Object item) {
        AttentionInfo a = ((PublicChatHallAttentionInfo) item).getAttentionInfo();
        // The order is uid, nick, avatar, at indexes 0, 1 and 2.
        return new String[]{String.valueOf(a.getUid()), a.getNick(), a.getAvatar()};
    }

    @Override
    protected boolean isSelected(Object item) {
        return ((PublicChatHallAttentionInfo) item).isSelected();
    }

    @Override
    protected void setSelected(Object item, boolean selected) {
        ((PublicChatHallAttentionInfo) item).setSelected(selected);
    }
}
