/*
 * Lists up to 100 of the current user's fans, taken from page 1 of the fans list, as rows of the @
 * picker. It keeps the parent's list, tap handling and event posting, and replaces only the
 * loading step and the row access. The parent calls load() once from initiate(). describe,
 * isSelected and setSelected all cast to PublicChatHallFansInfo, so every row handed to show()
 * must be of that type.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import com.minevo.doudou.public_chat_hall.bean.PublicChatHallFansInfo;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.AttentionModel;
import com.minevo.xchat_android_core.user.bean.FansInfo;

import java.util.ArrayList;
import java.util.List;

/** The current user's fans, to @ in the public chat hall (first 100). */
public class AitFansFragment extends AitFriendsFragment {

    public static AitFansFragment newInstance() {
        return new AitFansFragment();
    }

    @Override
    protected void load() {
        // Asks for page 1 with size 100. bindToLifecycle drops the result if the fragment ends
        // first, and the callback receives either a result or an error t.
        AttentionModel.get().getFansList(AuthModel.get().getCurrentUid(), 1, 100).compose(bindToLifecycle()).subscribe((fans, t) -> {
            if (t != null) {
                showNetworkErr();
                return;
            }
            List<PublicChatHallFansInfo> rows = new ArrayList<>();
            // A null fans list yields an empty row list, so show() switches to the no-data state
            // instead of failing.
            if (fans.getFansList() != null) {
                for (FansInfo info : fans.getFansList()) {
                    PublicChatHallFansInfo row = new PublicChatHallFansInfo();
                    row.setFansInfo(info);
                    rows.add(row);
                }
            }
            show(rows);
        });
    }

    @Override
    protected String[] describe(Object item) {
        FansInfo f = ((PublicChatHallFansInfo) item).getFansInfo();
        // The order is fixed: the parent reads index 0 as the uid, 1 as the nick and 2 as the
        // avatar.
        return new String[]{String.valueOf(f.getUid()), f.getNick(), f.getAvatar()};
    }

    @Override
    protected boolean isSelected(Object item) {
        return ((PublicChatHallFansInfo) item).isSelected();
    }

    @Override
    protected void setSelected(Object item, boolean selected) {
        ((PublicChatHallFansInfo) item).setSelected(selected);
    }
}
