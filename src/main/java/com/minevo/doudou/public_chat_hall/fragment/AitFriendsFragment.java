/*
 * Shows the user's IM friends as a tappable list for picking who to @ in the public chat hall, and
 * announces each pick or unpick over EventBus. initiate() builds the list and adapter, shows the
 * loading state, then calls load(). load() fetches the rows and passes them to show(), which fills
 * the adapter and chooses the empty or content state. Row binding and tap handling reach a row
 * only through describe, isSelected and setSelected. Subclasses override those three together with
 * load, so the same screen can list other people.
 */
package com.minevo.doudou.public_chat_hall.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.minevo.doudou.public_chat_hall.event.AitFriendCountEvent;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Friends to @ in the public chat hall; a tap picks or unpicks (AitFriendCountEvent). The follow
 * and fans pages extend it with their own rows.
 */
public class AitFriendsFragment extends BaseFragment {

    /**
     * Created in initiate(), so show() must not run before initiate().
     */
    protected BaseQuickAdapter<Object, BaseViewHolder> adapter;

    public static AitFriendsFragment newInstance() {
        return new AitFriendsFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_ait_list;
    }

    @Override
    public void initiate() {
        RecyclerView list = mView.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<Object, BaseViewHolder>(R.layout.item_ait_friend) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                // Nick and avatar are read through describe(), so rows of a subclass's type bind
                // without any change here.
                String[] row = describe(item);
                helper.setText(R.id.tv_nick, row[1])
                        .setImageResource(R.id.iv_check, isSelected(item) ? R.drawable.ic_member_selected : R.drawable.ic_member_unselected);
                ImageLoader.loadUserHead(mContext, row[2], (ImageView) helper.getView(R.id.iv_avatar), true);
            }
        };
        // Flips the tapped row's flag, redraws only that row, then posts type "0" for a pick or
        // "1" for an unpick, with the row's uid and nick. For example, tapping an unpicked row
        // sets selected to true and posts type "0".
        adapter.setOnItemClickListener((a, view, position) -> {
            Object item = adapter.getItem(position);
            boolean selected = !isSelected(item);
            setSelected(item, selected);
            adapter.notifyItemChanged(position);
            String[] row = describe(item);
            EventBus.getDefault().post(new AitFriendCountEvent().setType(selected ? "0" : "1").setId(row[0]).setName(row[1]));
        });
        list.setAdapter(adapter);
        // The loading state stays until show() or showNetworkErr() replaces it.
        showLoading();
        load();
    }

    protected void show(List<?> rows) {
        // Copies the rows into a new ArrayList because the adapter holds Object items while
        // callers pass typed lists.
        adapter.setNewData(new ArrayList<>(rows));
        if (rows.isEmpty()) showNoData();
        else hideStatus();
    }

    protected void load() {
        // Fetches user info for every friend account. bindToLifecycle stops the callback once the
        // fragment ends. On error the network-error state is shown and the list is left as it was.
        UserModel.get().loadUserInfoByUids(IMFriendModel.get().getMyFriendsAccounts()).compose(bindToLifecycle()).subscribe((users, t) -> {
            if (t != null) {
                showNetworkErr();
                return;
            }
            List<PublicChatHallFriendInfo> rows = new ArrayList<>();
            for (UserInfo user : users) {
                PublicChatHallFriendInfo row = new PublicChatHallFriendInfo();
                row.setUserInfo(user);
                rows.add(row);
            }
            show(rows);
        });
    }

    /** uid, nick and avatar of a row. */
    protected String[] describe(Object item) {
        // The cast means this works only for PublicChatHallFriendInfo rows; a subclass with
        // another row type must override this method.
        UserInfo u = ((PublicChatHallFriendInfo) item).getUserInfo();
        return new String[]{String.valueOf(u.getUid()), u.getNick(), u.getAvatar()};
    }

    protected boolean isSelected(Object item) {
        return ((PublicChatHallFriendInfo) item).isSelected();
    }

    protected void setSelected(Object item, boolean selected) {
        ((PublicChatHallFriendInfo) item).setSelected(selected);
    }
}
