/*
 * Lists the IM SDK's recent contacts and keeps them current. initiate registers recentObserver and
 * loads once, and every later notification re-queries the whole list rather than merging in the
 * changed contacts. load replaces the adapter data, switches the empty state and posts the SDK's
 * total unread count on the EventBus. bind picks a title and avatar per session type. open picks
 * one of four chat screens from the session type and the inRoom flag read from the arguments.
 */
package com.minevo.doudou.ui.im.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.team.view.NimTeamMessageActivity;
import com.minevo.doudou.team.view.NimTeamRoomMessageActivity;
import com.minevo.doudou.ui.im.UnreadCountChangeEvent;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.doudou.ui.image.ImageLoader;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.AccountUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The recent chats with their last message and unread count; a tap opens the chat (inside a room,
 * the in-room chat screens). Every change posts the total unread count as UnreadCountChangeEvent.
 */
public class MessageListFragment extends BaseFragment {

    /**
     * Set from the arguments in onInitArguments, and it decides only which chat screens open
     * picks.
     */
    private boolean inRoom;
    private BaseQuickAdapter<RecentContact, BaseViewHolder> adapter;
    /**
     * Ignores the changed contacts it receives and reloads everything through load.
     */
    private final Observer<List<RecentContact>> recentObserver = contacts -> load();

    /**
     * inRoom travels in the arguments bundle, so it is restored if the system recreates the
     * fragment.
     */
    public static MessageListFragment newInstance(boolean inRoom) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putBoolean("inRoom", inRoom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        inRoom = bundle.getBoolean("inRoom");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public void initiate() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<RecentContact, BaseViewHolder>(R.layout.item_recent_contact) {
            @Override
            protected void convert(BaseViewHolder helper, RecentContact item) {
                bind(helper, item);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> open(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        // Registered before the first load, so a change that arrives during that load still
        // triggers another reload.
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, true);
        load();
    }

    @Override
    public void onDestroyView() {
        // Unregisters with false so that the SDK stops calling back into a fragment whose views
        // are gone.
        NIMSDK.getMsgServiceObserve().observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    private void load() {
        NIMSDK.getMsgService().queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // The result code is ignored, and a null list leaves the current rows and empty
                // state unchanged.
                if (adapter == null || result == null) return;
                adapter.setNewData(result);
                if (result.isEmpty()) showNoData(getString(R.string.no_recent_contact));
                else hideStatus();
                // Posted after every load that returns a list, including the first one, so
                // listeners receive the total even when it has not changed.
                EventBus.getDefault().post(new UnreadCountChangeEvent(NIMSDK.getMsgService().getTotalUnreadCount()));
            }
        });
    }

    private void bind(BaseViewHolder helper, RecentContact item) {
        // The contact id is the fallback title. For example, a team the provider does not know
        // shows its raw id.
        String name = item.getContactId(), avatar = null;
        if (item.getSessionType() == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(item.getContactId());
            if (team != null) name = team.getName();
        } else {
            // The contact id is parsed to a uid to find the app's cached profile. The avatar is
            // set only when that profile has a non-empty nick, so the IM display-name path leaves
            // the avatar null.
            UserInfo user = UserModel.get().getCacheUserInfoByUid(AccountUtils.parseLong(item.getContactId()), true);
            if (user != null && !TextUtils.isEmpty(user.getNick())) {
                name = user.getNick();
                avatar = user.getAvatar();
            } else {
                name = NimUserInfoCache.getInstance().getUserDisplayName(item.getContactId());
            }
        }
        // Only text messages show their content; images show [图片] and every other type shows [消息].
        String content = item.getMsgType() == MsgTypeEnum.text ? item.getContent()
                : item.getMsgType() == MsgTypeEnum.image ? "[图片]" : "[消息]";
        // The unread text is always set, but the badge is shown only when the count is above zero.
        helper.setText(R.id.tv_name, name)
                .setText(R.id.tv_content, content)
                .setText(R.id.tv_time, TimeUtil.getTimeShowString(item.getTime(), true))
                .setText(R.id.tv_unread, String.valueOf(item.getUnreadCount()))
                .setVisible(R.id.tv_unread, item.getUnreadCount() > 0);
        ImageLoader.loadUserHead(mContext, avatar, (ImageView) helper.getView(R.id.iv_avatar), true);
    }

    private void open(RecentContact item) {
        if (item == null) return;
        String id = item.getContactId();
        // Team sessions open a team screen and all other sessions a P2P one, each in its in-room
        // variant when inRoom is set.
        if (item.getSessionType() == SessionTypeEnum.Team) {
            if (inRoom) NimTeamRoomMessageActivity.start(getContext(), id);
            else NimTeamMessageActivity.start(getContext(), id);
        } else if (inRoom) {
            NimRoomP2PMessageActivity.start(getContext(), id);
        } else {
            NimP2PMessageActivity.start(getContext(), id);
        }
    }
}
